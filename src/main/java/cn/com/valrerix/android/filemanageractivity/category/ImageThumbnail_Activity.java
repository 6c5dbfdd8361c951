/*
 * Shows the images of one MediaStore bucket, named by the launching intent's BUCKET_DISPLAY_NAME
 * extra, as a grid or a list, and lets the user open, inspect, rename, delete, share and sort
 * them. onCreate wires the views, loadImages fills items from the media provider and the header,
 * and refreshView binds a FileListAdapter to whichever view gridMode selects and starts a
 * ThumbnailLoadThread for the visible positions. Scroll callbacks and restartLoading start further
 * load threads for the range on screen. Long-press and context-menu actions first set
 * selectedItem, then show numbered dialogs (10 info, 11 delete, 12 rename, 13 sort) that
 * onCreateDialog builds and onPrepareDialog refills from that item. A successful rename posts
 * message 1 to the handler.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.adapter.FileListAdapter;
import cn.com.valrerix.android.filemanageractivity.category.cache.BitmapCache;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailCache;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailUtil;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示具体文件夹下得图片内容
 */
public class ImageThumbnail_Activity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Item the current popup, context menu or dialog acts on; onPrepareDialog dereferences it, so
	 * dialogs 10–12 must only be shown after a long press or context selection has set it.
	 * refreshView also uses it to restore the scroll position, and null means the top.
	 */
	FileItem selectedItem;
	private TextView bucketNameText;
	private TextView countText;
	private TextView sizeText;
	private ViewFlipper flipper;
	/**
	 * Lets onScroll start only one load thread while the first row is at the top; refreshView sets
	 * it back to true each time the adapter is rebuilt.
	 */
	private boolean canLoad = true;

	/**
	 * Static, so every instance shares it; true during touch scrolling and flinging, false once
	 * the view is idle.
	 */
	public static boolean isScrolling = false;

	/**
	 * String: bucketDisplayName <br>
	 * Integer: itemCount
	 */
	Object[] bucketInfo = { "", Integer.valueOf(0) };
	/**
	 * Formats the file's last-modified time in the info dialog as year/month/day and 24-hour time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Static, so the chosen layout survives the activity being recreated in the same process; the
	 * switch button flips it and refreshView applies it.
	 */
	public static boolean gridMode = true;
	GridView gridView;
	ListView listView;

	/**
	 * FileItem objects in media-provider order; adapter positions from clicks and menus index
	 * straight into this list.
	 */
	List items;
	Uri mediaUri;
	/**
	 * Handed to each new FileListAdapter; getThumbnail uses the separate thumbnailCache below.
	 */
	ThumbnailCache thumbnailLoader;
	private BitmapCache thumbnailCache;

	private String[] menuLabels;
	private Intent intent;

	/**
	 * Reference to the most recently started load thread; restartLoading and onDestroy interrupt
	 * only this one.
	 */
	private Thread loadThread;

	private boolean ready = true;
	/**
	 * Receives message 1 after a successful rename in moveFile.
	 */
	Handler handler = new ImageThumbnailHandler(this);
	private ImageButton backButton;
	private ImageButton switchButton;

	/**
	 * On back, sets result code 1 with an empty intent before super handles the key and finishes,
	 * so the caller receives 1 instead of RESULT_CANCELED.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(1, new Intent());
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * showDialog builds each id once and caches it, so per-file content is not set here but in
	 * onPrepareDialog; unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 10:
			View textEntryView = LayoutInflater.from(
					ImageThumbnail_Activity.this).inflate(
					R.layout.imagethumbnail_dialog_info, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.menu_fileInfo)
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new ImageThumbnailEmptyListener(
									ImageThumbnail_Activity.this)).create();
			break;
		// The message is set empty at build time so the dialog has a message area that
		// onPrepareDialog later fills with the file name.
		case 11:
			dialog = new AlertDialog.Builder(ImageThumbnail_Activity.this)
					.setTitle(R.string.imagethumbnail_deletefile)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("")
					.setPositiveButton(R.string.ok,
							new ImageThumbnailDeleteConfirmListener(
									ImageThumbnail_Activity.this))
					.setNegativeButton(R.string.cancel,
							new ImageThumbnailDialogDismissListener(
									ImageThumbnail_Activity.this)).create();
			break;

		case 12:
			textEntryView = LayoutInflater.from(
					ImageThumbnail_Activity.this).inflate(
					R.layout.imagethumbnail_dialog, null);
			// Captured by the confirm listener so it can read the name typed by the user.
			final EditText editText = (EditText) textEntryView
					.findViewById(R.id.filenamedialog_editText);
			dialog = new AlertDialog.Builder(ImageThumbnail_Activity.this)
					// 设置图标
					.setIcon(android.R.drawable.ic_dialog_alert)
					// 设置对话框标题
					.setTitle(R.string.menu_renameFile)
					// 设置编辑框，将编辑框在对话框中展示出来
					.setView(textEntryView)
					// 设置确定按钮，并设置事件响应
					.setPositiveButton(
							R.string.ok,
							new ImageThumbnailRenameConfirmListener(
									ImageThumbnail_Activity.this, editText))
					// 设置取消按钮及响应事件
					.setNegativeButton(
							R.string.cancel,
							new ImageThumbnailDialogCancelListener(
									ImageThumbnail_Activity.this)).create();
			break;
		// The listener receives the clicked index, which follows menuLabels: 0 by name, 1 by time,
		// 2 by size.
		case 13:
			dialog = new AlertDialog.Builder(ImageThumbnail_Activity.this)
					.setTitle(R.string.sortbox_title)
					.setItems(menuLabels,
							new ImageThumbnailSortOptionsListener(
									ImageThumbnail_Activity.this)).create();
			break;
		default:
			break;
		}

		return dialog;
	}

	/**
	 * Runs before every showing of a cached dialog, so each field is refreshed from the current
	 * selectedItem.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 10: {
			TextView pathField = (TextView) dialog
					.findViewById(R.id.fileinfo_path);
			TextView modifyTimeField = (TextView) dialog
					.findViewById(R.id.fileinfo_modify_time);
			TextView typeField = (TextView) dialog
					.findViewById(R.id.fileinfo_fileType);
			TextView nameField = (TextView) dialog
					.findViewById(R.id.fileinfo_name);
			TextView sizeField = (TextView) dialog
					.findViewById(R.id.fileinfo_size);
			// 显示完整路径的文本框
			TextView fullPathField = (TextView) dialog
					.findViewById(R.id.fileinfo_full_path);
			File file = new File(selectedItem.getPath());
			String size = null;
			// If the reflective lookup failed, formatFileSizeMethod is null and invoke throws; the
			// fallback uses integer division, so 1536 bytes shows as "1KB".
			try {
				size = (String) formatFileSizeMethod.invoke(
						null, this, file.length());
			} catch (Exception e) {
				e.printStackTrace();
				size = Long.toString(file.length() / 1024) + "KB";
			}
			pathField.setText(ThumbnailUtil.formatPath(selectedItem
					.getPath()));
			fullPathField.setText(selectedItem.getPath());
			nameField.setText(file.getName());
			sizeField.setText(size);
			modifyTimeField.setText(dateFormat.format(new Date(file
					.lastModified())));
			typeField.setText(FileManagerCategoryActivity.imageCategory
					.getMimeType(selectedItem.getPath()));
			// The icon comes from the adapter of the view in use, falls back to the generic file
			// icon, and is shrunk by a factor of 0.4 for the title bar.
			Drawable icon;
			if (gridMode)
			{
				icon = ((FileListAdapter) gridView.getAdapter()).getProvider()
					.getDrawable(selectedItem.getPath());
			}
			else
			{
				
				icon = ((FileListAdapter) listView.getAdapter()).getProvider()
					.getDrawable(selectedItem.getPath());
			
			}
			if (icon == null)
			{
				icon = this.getResources().getDrawable(R.drawable.filemanager_category_file_icon);
			}
			((AlertDialog) dialog)
					.setIcon(new BitmapDrawable(ThumbnailUtil.scaleBitmap(this,
							ThumbnailUtil.drawableToBitmap(icon), 0.4f)));
			break;
		}
		// Only the file name, not the full path, appears in the delete confirmation.
		case 11:
			((AlertDialog) dialog).setMessage(new File(selectedItem.getPath())
					.getName());
			break;
		case 12: {
			EditText editText = (EditText) dialog
					.findViewById(R.id.filenamedialog_editText);
			editText.setText(new File(selectedItem.getPath()).getName());
			Drawable icon;
			if (gridMode)
			{
				icon = ((FileListAdapter) gridView.getAdapter()).getProvider()
					.getDrawable(selectedItem.getPath());
			}
			else
			{
				icon = ((FileListAdapter) listView.getAdapter()).getProvider()
					.getDrawable(selectedItem.getPath());
			}
			if (icon == null)
			{
				icon = this.getResources().getDrawable(R.drawable.filemanager_category_file_icon);
			}
			// Selecting the whole old name means typing replaces it rather than appending.
			editText.selectAll();
			((AlertDialog) dialog).setIcon(new BitmapDrawable(ThumbnailUtil
					.scaleBitmap(this, ThumbnailUtil.drawableToBitmap(icon), 0.4f)));
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagethumbnail_activity);

		SharedPreferences defaultSharePr = PreferenceManager.getDefaultSharedPreferences(this);
		// 首次运行，显示提示
		if (defaultSharePr.getBoolean("isfirst", true)) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.menu)
					.setCancelable(true)
					.setMessage(R.string.notice)
					.setPositiveButton(R.string.ok, new DialogDismissListener(this))
					.show();
			// 保存不再显示窗口
			SharedPreferences.Editor editor = defaultSharePr.edit();
			editor.putBoolean("isfirst", false);
			editor.commit();
		}
		
		this.thumbnailLoader = new ThumbnailCache(this);
		backButton = (ImageButton) this.findViewById(R.id.backBt);
		switchButton = (ImageButton) this.findViewById(R.id.btn_switch);
		backButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		flipper = (ViewFlipper) this.findViewById(R.id.flipper);
		bucketNameText = (TextView) this.findViewById(R.id.bucketDisplayName);
		sizeText = (TextView) this.findViewById(R.id.totalSize);
		countText = (TextView) this.findViewById(R.id.itemCount);
		// 排序选项
		String sortString = this.getString(R.string.sortbox_title);
		// Each label joins a sort key with the sort title; their order is the index the sort
		// dialog passes on.
		menuLabels = new String[] {
				this.getString(R.string.sortby_name) + sortString,
				this.getString(R.string.sortby_time) + sortString,
				this.getString(R.string.sortby_size) + sortString };

		mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		intent = this.getIntent();

		gridView = (GridView) this.findViewById(R.id.gridView);
		listView = (ListView) this.findViewById(R.id.list);
		this.items = new ArrayList();
		// Both views share the same listeners because only one is visible at a time and both index
		// the same items list.
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		this.thumbnailCache = new BitmapCache(
				this);

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setDivider(null);
		// Must run before refreshView, since the adapter is built over the items list filled here.
		loadImages();

		refreshView();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu position is used as an index into items, which matches because the adapter is
		// built over that same list.
		int selectedPos = menuInfo.position;
		// Set before showDialog because onPrepareDialog reads it.
		selectedItem = (FileItem) this.items.get(selectedPos);
		switch (item.getItemId()) {
		case 0:
			showDialog(10);
			break;
		case 1:
			showDialog(11);
			break;
		case 2:
			showDialog(12);
			break;
		case 3:
			FileSystemUtils.shareFile(new File(selectedItem.getPath()), this, FileManagerCategoryActivity.imageCategory);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * A missing file only shows a toast. When this activity was started for GET_CONTENT, the
	 * file's URI and MIME type are returned as the result and the activity finishes. Otherwise a
	 * VIEW intent is started, and if no app can handle it a toast is shown.
	 */
	private void openFile(File target) {

		if (!target.exists()) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		String action = "android.intent.action.VIEW";
		final Intent resultData = new Intent(action);
		resultData.setDataAndType(FileSystemUtils.toUri(target), FileManagerCategoryActivity.imageCategory.getMimeType(target.getName()));
		final Intent intent = getIntent();
		// The double negation is true only when the launching action equals GET_CONTENT.
		if (!(intent == null || intent.getAction() == null || !intent.getAction()
				.equals("android.intent.action.GET_CONTENT"))) {
			setResult(Activity.RESULT_OK, resultData);
			finish();
			return;
		}
		try {
			startActivity(resultData);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.toast_failed_open_file, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Query images under the bucket, cache them into the item list.
	 */
	public void loadImages() {
		// Selects rows whose bucket name equals the intent extra and whose SIZE is not the empty
		// string, ordered by DATE_MODIFIED ascending.
		Cursor cursor = null;
				cursor = this.getContentResolver().query(
						this.mediaUri,
						new String[] { MediaStore.Images.ImageColumns._ID,
								MediaStore.Images.ImageColumns.DATA,
								MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
								MediaStore.Images.Media.DISPLAY_NAME },
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME
								+ "=?  and "
								+ MediaStore.Images.Media.SIZE + "!=''",
						new String[] { this.intent.getStringExtra(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) },
						MediaStore.Images.Media.DATE_MODIFIED);
		while (cursor.moveToNext()) {
			// Each row becomes a FileItem from the id, display name and file path columns; the
			// fourth argument is left null.
			items.add(new FileItem(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), null));
		}
		cursor.close();

		// The header reflects the loaded list; for example, 12 matching rows make the count read
		// ": 12".
		bucketInfo[0] = this.intent.getStringExtra(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		bucketInfo[1] = Integer.valueOf(items.size());
		updateHeader();
		// The flipper starts cycling its children; the slide-up in and out animations are set
		// right after it starts.
		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.sort_box_translate_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.sort_box_translate_up_out));
	}

	/**
	 * 通过反射获取 Formatter.formatFileSize，用于格式化文件大小
	 */
static Method formatFileSizeMethod;
	static {
		// The lookup runs once when the class loads; on failure the field stays null and callers
		// fall back to plain KB text.
		initFormatter();
	}
	private static void initFormatter() {
		try {
			Class fileSizeUtil = Class.forName("android.text.format.Formatter");

			formatFileSizeMethod = fileSizeUtil.getMethod("formatFileSize",
					Context.class, long.class);

		} catch (Exception e) {
			// 不可用时，调用处按 KB 显示
		}
	}

	/**
	 * Update the content of the header area.
	 */
	public void updateHeader() {
		// The total comes from FileSystemUtils.getTotalSize over the current items, formatted the
		// same way as in the info dialog.
		countText
				.setText(this.getString(R.string.imthumbnail_itemCount) + ": " + bucketInfo[1]);
		bucketNameText.setText(this.getString(R.string.imagethumbnail_bucket)
				+ ": " + bucketInfo[0]);
		long totalSize = FileSystemUtils.getTotalSize(this.items);
		String size = null;
		try {
			size = (String) formatFileSizeMethod.invoke(
					null, this, totalSize);
		} catch (Exception e) {
			e.printStackTrace();
			size = Long.toString(totalSize / 1024) + "KB";
		}
		sizeText.setText(this.getString(R.string.imagethumbnail_folderSize)
				+ size);
	}

	/**
	 * The new name is resolved against the source's own parent, so this renames in place rather
	 * than moving across folders.
	 */
	void renameFile(File source, String newName) {
		final File parent = FileSystemUtils.getParentFile(source);
		final File target = FileSystemUtils.resolveChild(parent, newName);
		moveFile(source, target);
	}

	/**
	 * Move file, if succeed, send a message to the handler to update view.
	 */
	private void moveFile(File source, File target) {
		// renameTo reports failure by returning false rather than throwing, and a toast is shown
		// in either case.
		final boolean success = source.renameTo(target);
		Toast.makeText(
				this,
				success ? R.string.imagethumbnail_fileRenameSuccess
						: R.string.imagethumbnail_fileRenameFailed,
				Toast.LENGTH_SHORT).show();
		if (success) {
			// The FileItem is updated in place, so the same object inside items now holds the new
			// path before the handler is signalled.
			selectedItem.setPath(target.getPath());
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single option, id 1, opens sort dialog 13 in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.sortbox_title);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		case 1:
			showDialog(13);
			res = true;
		}
		return res;
	}

	@Override
	protected void onDestroy() {
		// interrupt only sets a flag; the load thread stops only if it checks for it.
		if (this.loadThread != null && !this.loadThread.isInterrupted()) {
			try {
				this.loadThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		System.out.println("visibleItemCount" + visibleItemCount
				+ "   firstVisibleItem" + firstVisibleItem);
		// This callback fires on first layout as well as while scrolling; with first position 0
		// and 9 visible items it loads positions 0 to 8 once, then canLoad blocks more threads
		// from repeated callbacks.
		if (visibleItemCount > 0&&canLoad&&firstVisibleItem==0) {
			canLoad=false;
			loadThread = new ThumbnailLoadThread(this, firstVisibleItem,
					firstVisibleItem + visibleItemCount - 1);
			loadThread.start();
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		LogUtil.log( "scrollState" , scrollState+" scrollState");
		// Touch scrolling and flinging only set isScrolling; when the view goes idle, the visible
		// range of the active view is loaded in a new thread.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 表示列表正在滚动中
			isScrolling = true;
			LogUtil.log("ImageThumbnail_Activity", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%% firstVisibleItem--------");
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 停止滚动时
			isScrolling = false;
			if (gridMode) {
				int start = gridView.getFirstVisiblePosition();
				int end = gridView.getLastVisiblePosition();
				System.out.println("mListView"
						+ listView.getFirstVisiblePosition() + "  "
						+ listView.getLastVisiblePosition());
				loadThread = new ThumbnailLoadThread(this, start, end);
				loadThread.start();
			} else {

				int start = listView.getFirstVisiblePosition();
				int end = listView.getLastVisiblePosition();
				System.out.println("mListView"
						+ listView.getFirstVisiblePosition() + "  "
						+ listView.getLastVisiblePosition());
				loadThread = new ThumbnailLoadThread(this, start, end);
				loadThread.start();

			}
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;

		default:
			break;
		}

	}

	/**
	 * Rebuilds the adapter for the active view, hides the other view, scrolls back to
	 * selectedItem's index and loads thumbnails for the positions the view reports as visible.
	 */
	private void refreshView() {
		if (gridMode) {
			this.canLoad=true;
			// Grid mode shows the grid icon on the switch button and list mode shows the list
			// icon.
			switchButton.setImageDrawable(getResources().getDrawable(
					R.drawable.filemanager_category_file_grid_icon));

			this.gridView.setVisibility(View.VISIBLE);
			this.gridView.setAdapter(new FileListAdapter(this, this.items,
					this.thumbnailLoader));
			listView.setVisibility(View.GONE);
			
			gridView.setSelection(selectedItem == null ? 0 : items.indexOf(selectedItem));
			System.out.println(
					"mGridView"
					+ gridView.getFirstVisiblePosition() + "  "
					+ gridView.getLastVisiblePosition());
			loadThread = new ThumbnailLoadThread(this,
					gridView.getFirstVisiblePosition(),
					gridView.getLastVisiblePosition());
			loadThread.start();
		} else {
			this.canLoad=true;
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new FileListAdapter(this, items,
					this.thumbnailLoader));
			gridView.setVisibility(View.GONE);
			listView.setSelection(selectedItem == null ? 0 : items.indexOf(selectedItem));
			switchButton.setImageDrawable(getResources().getDrawable(
					R.drawable.filemanager_category_file_list_icon));
			System.out
					.println("mListView"
							+ listView.getFirstVisiblePosition() + "  "
							+ listView.getLastVisiblePosition());
			loadThread = new ThumbnailLoadThread(this,
					listView.getFirstVisiblePosition(),
					listView.getLastVisiblePosition());
			loadThread.start();
		}
	}

	/*
	 * listeners
	 */

	@Override
	public void onClick(View v) {
		// The back button finishes the activity; the switch button flips the static gridMode and
		// rebuilds the view.
		switch (v.getId()) {
		case R.id.backBt:
			this.finish();
			break;
		case R.id.btn_switch:
			gridMode = !gridMode;
			this.refreshView();
			break;
		}

	}

	/**
	 * Looks up the bitmap cache by uri and builds a thumbnail on a miss. A failed build returns
	 * the generic icon without caching it, so that uri is tried again on the next call. A
	 * successful build is stored, and the bitmap returned by put is the one shown.
	 */
	public Drawable getThumbnail(String uri) {
		Bitmap bm = this.thumbnailCache.get(uri);
		if (bm == null) {
			Bitmap bm1 = ThumbnailUtil.createThumbnail(this, uri);
			if (bm1 == null) {
				bm = ThumbnailUtil
						.drawableToBitmap(this.getResources().getDrawable(
								R.drawable.filemanager_category_file_icon));
			} else {
				bm = this.thumbnailCache.put(uri, bm1);
			}
		}
		return new BitmapDrawable(bm);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 0 to 4 are the ids onContextItemSelected switches on.
		menu.setHeaderTitle(R.string.menu_title);
		menu.add(0, 0, 0, R.string.menu_fileInfo);
		menu.add(0, 1, 0, R.string.menu_deleteFile);
		menu.add(0, 2, 0, R.string.menu_renameFile);
		menu.add(0, 3, 0, R.string.btn_text_share);
		menu.add(0, 4, 0, R.string.menu_openFile);

	}

	@Override
	public void onItemClick(
			AdapterView parent, View v, int position, long id) {
		// Position indexes items, the same list the adapters display.
		openFile(new File(((FileItem) this.items.get(position)).getPath()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onItemLongClick(
			AdapterView parent, View v, int position, long id) {
		// Set first so every popup action works on the pressed item.
		this.selectedItem = ((FileItem) this.items.get(position));
		ActionPopup mActionPopup = new ActionPopup(v);
		cn.com.valrerix.android.dashi.model.MenuItem mItem = new cn.com.valrerix.android.dashi.model.MenuItem();
		mItem.setTitle(this.getString(R.string.menu_fileInfo));
		mItem.setClickListener(new ImageThumbnailShowDetailsListener(this, mActionPopup));
		mActionPopup.addItem(mItem);
		mItem = new cn.com.valrerix.android.dashi.model.MenuItem();
		mItem.setTitle(this.getString(R.string.menu_deleteFile));
		mItem.setClickListener(new ImageDialogClickListener(this, mActionPopup));
		mActionPopup.addItem(mItem);
		mItem = new cn.com.valrerix.android.dashi.model.MenuItem();
		mItem.setTitle(this.getString(R.string.menu_renameFile));
		mItem.setClickListener(new ImageDeleteClickListener(this, mActionPopup));
		mActionPopup.addItem(mItem);
		mItem = new cn.com.valrerix.android.dashi.model.MenuItem();
		mItem.setTitle(this.getString(R.string.btn_text_share));
		mItem.setClickListener(new ImageShareClickListener(this, mActionPopup));
		mActionPopup.addItem(mItem);
		mActionPopup.show();
		// Returning true consumes the long press so it does not also trigger onItemClick.
		return true;
	}

	/**
	 * Interrupts the last load thread and starts a new one for the range the active view currently
	 * shows.
	 */
	final void restartLoading() {
		if (this.loadThread != null && !this.loadThread.isInterrupted()) {
			try {
				this.loadThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (gridMode) {
			int start = gridView.getFirstVisiblePosition();
			int end = gridView.getLastVisiblePosition();
			System.out.println("mListView" + listView.getFirstVisiblePosition()
					+ "  " + listView.getLastVisiblePosition());
			loadThread = new ThumbnailLoadThread(this, start, end);
			loadThread.start();
		} else {

			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			System.out.println("mListView" + listView.getFirstVisiblePosition()
					+ "  " + listView.getLastVisiblePosition());
			loadThread = new ThumbnailLoadThread(this, start, end);
			loadThread.start();

		}
	}
}
