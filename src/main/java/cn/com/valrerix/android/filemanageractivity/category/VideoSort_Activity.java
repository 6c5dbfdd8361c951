/*
 * Lists the videos found on external storage in a grid or a list and hands a chosen item's folder
 * to the thumbnail screen. onCreate wires the views and builds a VideoSortAdapter over the videos
 * list. startScan then passes that same list, the video MIME keys, the handler and the shared
 * thread pool to a FileScanner. Clicking an item sends bucketMap's list for that item's folder to
 * VideoThumbnail_Activity, and a changed result lowers the count and rescans only that folder.
 * Mount and unmount broadcasts reset the list, the map and the counters, and a mount also starts a
 * new scan.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.VideoSortAdapter;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileScanner;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThreadLauncher;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoSort_Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	GridView gridView;
	ListView listView;
	private TextView countLabel;
	private TextView sizeLabel;
	private ViewFlipper flipper;

	/**
	 * Backs both adapters and is handed to every FileScanner; it is cleared on mount and unmount
	 * events.
	 */
	List videos;
	/**
	 * Keyed by folder path, as onItemClick shows; each value is cast to a List of that folder's
	 * items and sent to the thumbnail screen.
	 */
	Map bucketMap;
	private Set bucketKeys;

	private Uri mediaUri;
	private FileScanner scanner;

	/**
	 * Registered once in onResume and unregistered and set to null in onDestroy, so it stays
	 * active while the activity is paused.
	 */
	public BroadcastReceiver mediaReceiver;

	private Intent intent;

	private List selectedItems;

	private LinearLayout emptyView;
	private ImageButton backButton;
	private ImageButton viewToggleButton;

	/**
	 * Static, so the chosen mode carries over to later instances of this activity; it is separate
	 * from VideoThumbnail_Activity.isGridMode.
	 */
	public static boolean isGridMode = true;

	/**
	 * A pool shared with FileManagerCategoryActivity; the refresh menu casts it to
	 * ThreadPoolExecutor, so it must be one.
	 */
	private ExecutorService executor = FileManagerCategoryActivity.threadPool;

	/**
	 * counts[0] is shown on the size label and counts[1] on the count label; both are set to zero
	 * on mount, unmount and refresh.
	 */
	Integer[] counts = { 0, 0 };

	private Handler handler = new VideoSortHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		flipper = (ViewFlipper) findViewById(R.id.image_title_flipper);
		countLabel = (TextView) findViewById(R.id.count_label_text);
		sizeLabel = (TextView) findViewById(R.id.size_label_text);
		// Removes the flipper's first child before flipping starts, so only the remaining children
		// rotate.
		flipper.removeViewAt(0);
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		viewToggleButton = (ImageButton) findViewById(R.id.view_toggle_button);
		viewToggleButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_music));
		backButton.setOnClickListener(this);

		updateLabels();

		// 炫光效果
		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));

		gridView = (GridView) this.findViewById(R.id.gridView);
		listView = (ListView) this.findViewById(R.id.listView);
		emptyView = (LinearLayout) this.findViewById(R.id.empty_view);

		// With storage not mounted, the empty view replaces both collections; applyViewMode also
		// checks the mount state, so it will not make them visible again.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		bucketMap = new HashMap();

		intent = getIntent();

		// Keys of videoCategory's MIME map. The same set is handed to every FileScanner this
		// activity creates.
		bucketKeys = FileManagerCategoryActivity.videoCategory.getMimeTypes()
				.keySet();

		mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		videos = new ArrayList();

		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);

		listView.setDivider(null);

		// Runs after videos exists, because the adapter wraps that list; startScan then hands the
		// same list object to the scanner.
		applyViewMode();
		startScan();
	}

	private void startScan() {
		// Each call replaces the scanner field and scans from the external storage root.
		File externalRoot = Environment.getExternalStorageDirectory();
		scanner = new FileScanner(this, handler, externalRoot, videos,
				bucketKeys, 1, 2, executor);
		ThreadLauncher.startIdleWatcher(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// "result" is the changed flag that VideoThumbnail_Activity puts in its result intent when
		// the user leaves by back.
		boolean changed = data.getExtras().getBoolean("result");
		if (changed) {
			// Subtracts the size of the folder list that was sent; for example, a count of 20 and
			// a 3-item folder leaves 17. Only the folder of currentItem, set in onItemClick, is
			// scanned again.
			counts[1] = counts[1] - selectedItems.size();
			new FileScanner(this, handler, new File(
					currentItem.getFolderPath()), videos, bucketKeys,
					6, 2, executor);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Listens for mounted, unmounted and eject broadcasts.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);

		// Storage broadcasts carry a file URI, and a filter with no data scheme would not match
		// intents that carry data.
		filter.addDataScheme("file");
		// The null check keeps repeated onResume calls from registering a second receiver.
		if (mediaReceiver == null) {
			mediaReceiver = new MediaEventReceiver(this);
			this.registerReceiver(mediaReceiver, filter);
		}
	}

	/**
	 * On mount it restores whichever view suits the current mode, empties the data and counters,
	 * and rescans. On unmount it zeroes the counters and shows the empty view. Eject does nothing.
	 */
	final void onMediaEvent(Intent intent) {
		String action = intent.getAction();
		// 嵌入SDCARD时
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			// Mirrors applyViewMode's visibility choice, but keeps the existing adapters.
			emptyView.setVisibility(View.GONE);
			if (isGridMode) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
			videos.clear();
			bucketMap.clear();

			counts[0] = 0;
			counts[1] = 0;
			updateLabels();

			startScan();
		}
		// 卸载SDCARD时
		else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			// Counters are zeroed and labels refreshed before the list is emptied and the
			// collections are hidden.
			counts[0] = 0;
			counts[1] = 0;
			updateLabels();
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			videos.clear();
			bucketMap.clear();
		} else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaReceiver != null) {
			this.unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.finish();
			break;

		case R.id.view_toggle_button:
			// Flips the static flag, so the change also applies to any later instance.
			isGridMode = !isGridMode;
			applyViewMode();
			break;
		}
	}

	/**
	 * Writes counts[1] after the count label text and counts[0] after the size label text, for
	 * example "<count label>: 17".
	 */
	public void updateLabels() {
		countLabel
				.setText(this.getString(R.string.label_count) + ": " + counts[1]);
		sizeLabel
				.setText(this.getString(R.string.label_size) + ": " + counts[0]);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds a fresh adapter over videos on each call. The active view is visible only while
	 * storage is mounted, and the toggle button shows the icon of the other mode.
	 */
	private void applyViewMode() {
		if (isGridMode) {
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.list_view_icon));
			gridView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			VideoSortAdapter adapter = new VideoSortAdapter(this, videos);
			gridView.setAdapter(adapter);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			VideoSortAdapter adapter = new VideoSortAdapter(this, videos);
			listView.setAdapter(adapter);
			gridView.setVisibility(View.GONE);
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.grid_view_icon));
		}
	}

	/**
	 * The last clicked item; onActivityResult uses its folder path to choose what to rescan.
	 */
	FileItem currentItem;

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		currentItem = (FileItem) videos.get(position);

		Intent intent = new Intent(this, VideoThumbnail_Activity.class);
		// Looks up the list for the clicked item's folder and casts it to ArrayList so it goes
		// into the intent as a Serializable extra, with request code 1.
		selectedItems = (List) bucketMap
				.get(((FileItem) videos.get(position)).getFolderPath());
		startActivityForResult(
				intent.putExtra("bucket_display_name",
						(ArrayList) selectedItems), 1);
	}

	// 命令菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			// A nonzero active count means pool tasks are still running, so the refresh is refused
			// with a toast.
			if (((ThreadPoolExecutor) executor).getActiveCount() != 0) {
				Toast.makeText(this, R.string.refreshing_later,
						Toast.LENGTH_LONG).show();
				return true;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Counters are reset before FileSystemUtils.notifyMediaMounted is called.
			counts[0] = 0;
			counts[1] = 0;
			updateLabels();
			FileSystemUtils.notifyMediaMounted(this);
		}
			// Menu id 1 is always reported as handled; any other id returns false.
			return true;
		}
		return false;
	}
}
