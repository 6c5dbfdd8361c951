/*
 * Shows audio folders as buckets in either a grid or a list, chosen by the static isGridMode flag
 * that all instances share. onCreate takes the key set of
 * FileManagerCategoryActivity.audioCategory's MIME map and starts a FileScanner over external
 * storage on the shared thread pool, handing it the handler and the same buckets list the adapters
 * display. A media receiver registered in onResume clears and rescans on mount, and clears and
 * shows the empty view on unmount. Tapping a bucket opens AudioThumbnail_Activity with that
 * folder's file list, and a true result lowers the total and rescans only that folder.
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
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.FileSortAdapter;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileScanner;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThreadLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class AudioSort_Activity extends Activity implements OnClickListener,
		OnItemClickListener {


	GridView gridView;

	ListView listView;

	/**
	 * These are the audio MIME map's keys, passed to every scan started here.
	 */
	private Set bucketKeys;
	/**
	 * Scanners and adapters hold this same list, so it is cleared in place and never replaced.
	 */
	List buckets;
	/**
	 * Keyed by folder path; onItemClick looks up the tapped bucket's getFolderPath() here.
	 */
	Map bucketFiles;

	/**
	 * These are remembered from the last tap so that onActivityResult can rescan that folder and
	 * subtract its file count.
	 */
	FileItem selectedBucket;
	private List selectedFiles;

	private LinearLayout emptyView;
	/**
	 * Because this is static, the mode survives across instances of this activity within the
	 * process.
	 */
	public static boolean isGridMode = true;

	private ImageButton toggleButton;

	private TextView totalCountText;
	private TextView selectedCountText;
	@SuppressWarnings("unused")
	private Uri videoUri;

	private ViewFlipper flipper;
	private ImageButton backButton;

	/**
	 * Per updateCounts, index 0 is shown as the selected count and index 1 as the total.
	 */
	Integer[] counts = new Integer[] { 0, 0 };

	public BroadcastReceiver mediaReceiver;

    /**
     * This is the same instance as FileManagerCategoryActivity.threadPool. The cast in
     * onOptionsItemSelected relies on newFixedThreadPool returning a ThreadPoolExecutor.
     */
    public ExecutorService threadPool = FileManagerCategoryActivity.threadPool;

	ImageButton optionsButton;

	// 构造handler对象
	private Handler handler = new AudioSortHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_sort_main);
		flipper = (ViewFlipper) this.findViewById(R.id.image_flipper);
		totalCountText = (TextView) this.findViewById(R.id.totalCountText);
		selectedCountText = (TextView) this
				.findViewById(R.id.selectedCountText);
		// The flipper's first child is removed before flipping starts.
		flipper.removeViewAt(0);
		
		toggleButton = (ImageButton) findViewById(R.id.toggleButton);
		toggleButton.setOnClickListener(this);
		backButton = (ImageButton) this.findViewById(R.id.back_list_toggle);
		backButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_back_to_list));
		backButton.setOnClickListener(this);
		updateCounts();

		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.footer_slide_in_out_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.footer_slide_out_left));

		gridView = (GridView) findViewById(R.id.bucket_grid);
		listView = (ListView) findViewById(R.id.bucket_list);
		listView.setDivider(null);
		emptyView = (LinearLayout) findViewById(R.id.emptyView);
		// When storage is not mounted, only the empty view shows, but setup and scanning below
		// still run.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		bucketFiles = new HashMap();
		// This throws NullPointerException if audioCategory has not been loaded, that is, if
		// FileManagerCategoryActivity.onCreate has not yet run in this process.
		bucketKeys = FileManagerCategoryActivity.audioCategory.getMimeTypes()
				.keySet();
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;  
		buckets = new ArrayList();
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		// Adapters are attached to the still-empty buckets list before the scan starts.
		refreshView();
		scanExternalStorage();

	}

	private void scanExternalStorage() {
		File externalStorage = Environment.getExternalStorageDirectory();
		new FileScanner(this,handler, externalStorage, buckets ,
				bucketKeys, 1, 3, threadPool);
		// The idle watcher gets the same handler that the scanner uses.
		ThreadLauncher.startIdleWatcher(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the returned "result" flag is true, the total drops by the size of the last opened
		// bucket; for example, a total of 40 and a bucket of 5 gives 35. Then only that folder is
		// rescanned.
		boolean isUpdateTotal = data.getExtras().getBoolean("result");
		if (isUpdateTotal) {
			counts[1] = counts[1] - selectedFiles.size();
			new FileScanner(this, handler,
					new File(selectedBucket.getFolderPath()), buckets,
					bucketKeys, 6, 3, threadPool);
		}
	}

	protected void onResume() {

		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);

		// 注册广播接收器，监听media状态
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Without a data scheme, broadcasts carrying a file: data URI would not match this filter.
		mediaFilter.addDataScheme("file");

		// The receiver is registered only while the field is null, and onDestroy nulls it, so
		// repeated onResume calls never register it twice.
		if (mediaReceiver == null) {
			mediaReceiver = new AudioSortReceiver(this);
			registerReceiver(mediaReceiver, mediaFilter);
		}

	}

	/**
	 * On mount, both collections and both counts are reset, the current mode's view is restored,
	 * and a full rescan starts. On unmount, both views are hidden and the data is dropped. Eject
	 * does nothing.
	 */
	final void onMediaStateChanged(Intent i) {
		String action = i.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			buckets.clear();
			bucketFiles.clear();
			counts[0] = 0;
			counts[1] = 0;
			updateCounts();
			if (isGridMode) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
			emptyView.setVisibility(View.GONE);
			scanExternalStorage();
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			counts[0] = 0;
			counts[1] = 0;
			updateCounts();
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// clean data
			buckets.clear();
			bucketFiles.clear();
		} else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_list_toggle:
			finish();
			break;
		case R.id.toggleButton:
			// Toggling flips the shared static flag, then rebuilds the adapter for the new view.
			isGridMode = !isGridMode;
			refreshView();
			break;
		}
	}

	protected void onDestroy() {

		super.onDestroy();
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}

	public void updateCounts() {
		totalCountText.setText(getString(R.string.total_audios_selected_text)
				+ ": " + counts[1]);
		selectedCountText.setText(getString(R.string.selected_audios_text)
				+ ": " + counts[0]);
	}

	protected void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes buckets directly. The ArrayList cast below requires the stored list to
		// be an ArrayList, which selects the Serializable putExtra overload; request code 1
		// returns to onActivityResult.
		selectedBucket = (FileItem) buckets.get(position);
		Intent intent = new Intent(this, AudioThumbnail_Activity.class);
		selectedFiles = (List) bucketFiles.get(((FileItem) buckets
				.get(position)).getFolderPath());
		final ArrayList buckets_array = (ArrayList) selectedFiles;
		startActivityForResult(intent.putExtra("bucket_display_name",
				buckets_array), 1);

	}

	private void refreshView() {
		if (isGridMode) {
			toggleButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.toggle_list));
			// The grid is visible only while external storage is mounted.
			gridView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			// Each refresh builds a new adapter over the same buckets list.
			gridView.setAdapter(new FileSortAdapter(this,buckets));
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			listView.setAdapter(new FileSortAdapter(this,buckets));
			gridView.setVisibility(View.GONE);
			toggleButton.setImageDrawable(this.getResources().getDrawable(
					R.drawable.toggle_grid));
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,
				R.string.refresh_gallery_text);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// Refresh is refused with a toast while any pool thread is still active.
			if (((ThreadPoolExecutor) threadPool).getActiveCount() != 0) {
				Toast.makeText(this,
						R.string.refresh_filter_text, Toast.LENGTH_LONG).show();
				return true;
			}
			// 短暂等待后再刷新
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Both counts are zeroed and shown before FileSystemUtils.notifyMediaMounted is
			// called.
			counts[0] = 0;
			counts[1] = 0;
			updateCounts();
			FileSystemUtils.notifyMediaMounted(this);
			return true;
		}
		// Any other menu item is left unhandled.
		return false;
	}
}
