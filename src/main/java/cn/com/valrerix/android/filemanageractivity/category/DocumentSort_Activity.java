/*
 * Scans external storage for files whose types are in the document category, shows them in a grid
 * or list, and opens a per-folder view when one is tapped. onCreate builds adapters over the
 * shared documents list and then starts a FileScanner that fills the list in the background using
 * the shared thread pool and this activity's handler. Tapping an item passes that item's folder
 * group to DocumentThumbnail_Activity. If the child reports a change, the folder's old file count
 * is removed and that folder is scanned again. A receiver registered in onResume resets the counts
 * and lists, and rescans, when storage is mounted or unmounted.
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

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.DocumentSortAdapter;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileScanner;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThreadLauncher;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class DocumentSort_Activity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Looked up by folder path in onItemClick, with each value used as the list of files in that
	 * folder.
	 */
	Map groups;

	FileItem selectedItem;

	private TextView countLabel;

	private TextView sizeLabel;

	public static boolean gridMode = true;

	private ViewFlipper viewFlipper;

	private LinearLayout emptyView;

	/**
	 * Shared with the scanner and with each adapter; it is cleared whenever storage is mounted or
	 * unmounted.
	 */
	List documents;

	/**
	 * Remembered so onActivityResult can take its size off the file count.
	 */
	private List selectedGroup;

	private Uri videoUri;

	/**
	 * Registered once in onResume and unregistered and cleared in onDestroy.
	 */
	public BroadcastReceiver mediaReceiver;

	private ImageButton backButton;

	GridView gridView;

	ListView listView;

	ImageButton viewToggleButton;

	/**
	 * The refresh menu casts this to ThreadPoolExecutor to check for running tasks.
	 */
	public ExecutorService executor = FileManagerCategoryActivity.threadPool;

	private Set bucketKeys;
	
	/**
	 * Index 0 is the folder count and index 1 is the file count, as printed by updateHeader.
	 */
	Integer[] counters = { 0, 0 };

	private Handler handler = new DocumentSortHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.document_sort);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		countLabel = (TextView) findViewById(R.id.total_size);
		sizeLabel = (TextView) findViewById(R.id.file_count);
		
		viewFlipper.removeViewAt(0);
		viewToggleButton = (ImageButton) findViewById(R.id.view_zoom);
		viewToggleButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_rapid_search_seletor));

		backButton.setOnClickListener(this);
		updateHeader();
		viewFlipper.startFlipping();
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));

		emptyView = (LinearLayout) findViewById(R.id.i_file_empty_view);
		gridView = (GridView) findViewById(R.id.thumbnail_grid);
		
		listView = (ListView) findViewById(R.id.thumbnail_list);
		listView.setDivider(null);

		// Without mounted storage both views are hidden and the empty view is shown, but the scan
		// below still starts.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		bucketKeys = FileManagerCategoryActivity.docCategory.getMimeTypes().keySet();
		groups = new HashMap();
		videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		documents = new ArrayList();

		gridView.setOnItemClickListener(this);

		listView.setOnItemClickListener(this);

		// The adapters are created over documents before the scan begins filling it.
		refreshView();
		scanStorage();
	}

	private void scanStorage() {
		File storageDir = Environment.getExternalStorageDirectory();
		// No reference to the scanner is kept. It receives the shared documents list, the document
		// type keys, the handler and the executor.
		new FileScanner(this, handler, storageDir, documents, bucketKeys,
				1, 1, executor);

		ThreadLauncher.startIdleWatcher(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects result data with extras holding the child's "result" flag.
		boolean modified = data.getExtras().getBoolean("result");
		if (modified) {
			// Takes the group's old count off the file total before only that folder is scanned
			// again.
			counters[1] = counters[1] - selectedGroup.size();

			new FileScanner(this, handler, new File(selectedItem.getFolderPath()), documents,
					bucketKeys, 6, 1, executor);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry file: URIs, and a filter with no data scheme would not match
		// them.
		intentFilter.addDataScheme("file");

		// The null check stops repeated onResume calls from registering a second receiver.
		if (mediaReceiver == null) {
			mediaReceiver = new DocumentSortReceiver(this);
			registerReceiver(mediaReceiver, intentFilter);
		}
	}

	final void handleMediaEvent(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			if (gridMode == true) {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}

			emptyView.setVisibility(View.GONE);
			// The lists and counters are cleared before the rescan so the new results are not
			// added to stale ones.
			documents.clear();
			groups.clear();
			counters[0] = 0;
			counters[1] = 0;
			updateHeader();
			scanStorage();
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			counters[0] = 0;
			counters[1] = 0;
			updateHeader();
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

			documents.clear();
			groups.clear();
		} else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.view_zoom:
			gridMode = !gridMode;
			refreshView();
			break;
		}
	}

	public void updateHeader() {
		countLabel.setText(getString(R.string.number_of_file) + ": "
				+ counters[1]);

		sizeLabel.setText(getString(R.string.number_of_folder) + ": "
				+ counters[0]);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		selectedItem = (FileItem) documents.get(position);

		Intent intent = new Intent(this, DocumentThumbnail_Activity.class);

		// The child receives only the tapped item's folder group, not the whole document list.
		selectedGroup = (List) groups.get(((FileItem) documents
				.get(position)).getFolderPath());
		startActivityForResult(intent.putExtra("bucket_display_name",
				((ArrayList<FileItem>)selectedGroup)), 1);
	}

	private void refreshView() {
		if (gridMode == true) {
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_view_list));
			// The view is shown only while external storage is mounted.
			gridView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			gridView.setAdapter(new DocumentSortAdapter(this, documents));
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? View.VISIBLE : View.GONE);
			listView.setAdapter(new DocumentSortAdapter(this, documents));
			gridView.setVisibility(View.GONE);

			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_view_grid));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.fresh);
		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// A refresh is refused while any task in the pool is still running.
			if(((ThreadPoolExecutor)executor).getActiveCount()!=0){
				Toast.makeText(this, R.string.fresh_not, Toast.LENGTH_LONG).show();
				return true;
			}
			// Pauses the calling thread for half a second before the counters are reset.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			counters[0] = 0;
			counters[1] = 0;
			updateHeader();
			// documents is not cleared and no scanner is started here; the refresh relies on what
			// notifyMediaMounted triggers.
			FileSystemUtils.notifyMediaMounted(this);
			return true;
		}
		return false;
	}
}
