/*
 * Shows the videos of one folder, received as a serializable list extra, in a grid or a list
 * ordered by ModifiedTimeComparator. Tapping an item opens it in a viewer app, or returns it as
 * the result when the activity was started for GET_CONTENT. A long press, or a context menu
 * choice, selects currentItem and leads to the properties, delete and rename dialogs or to
 * sharing. A successful rename updates the shared FileItem and sets changed, which sendResult
 * reports under "result" when the user leaves by back. File sizes are formatted by
 * Formatter.formatFileSize, found by reflection, with a whole-kilobyte fallback.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.VideoThumbnailAdapter;
import cn.com.valrerix.android.filemanageractivity.category.comparator.ModifiedTimeComparator;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailUtil;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class VideoThumbnail_Activity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	GridView gridView;
	ListView listView;
	private TextView bucketLabel;
	private TextView sizeLabel;
	private TextView countLabel;

	private ViewFlipper flipper;

	/**
	 * The list from the intent extra; positions from clicks, the context menu and long presses all
	 * index into it.
	 */
	List items;
	private Uri mediaUri;
	private Intent intent;
	private Drawable defaultIcon;
	private ImageButton backButton;
	private ImageButton viewToggleButton;

	/**
	 * Static and separate from VideoSort_Activity.isGridMode, so each screen remembers its own
	 * mode across instances.
	 */
	public static boolean isGridMode = true;

	// 封装后的参数值，整型用来保存文件夹和文件的个数，string用来保存当前文件夹
	Object[] stats = { "", 0 };
	/**
	 * Set to true only after a successful rename; sendResult passes it back to the folder screen.
	 */
	boolean changed = false;

	private Set bucketKeys;

	FileItem currentItem;

	/**
	 * Stays null if the lookup fails; invoke then throws, and both callers catch that and fall
	 * back to kilobytes.
	 */
	public static Method formatFileSizeMethod;

	// 将初使化formatFileSizeMethod放入一个静态方法里
	static {
		initFormatter();
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Receives message 1 after a successful rename.
	 */
	Handler handler = new VideoThumbnailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_item);
		defaultIcon = this.getResources().getDrawable(R.drawable.video_default);

		flipper = (ViewFlipper) findViewById(R.id.image_title_flipper);
		bucketLabel = (TextView) findViewById(R.id.bucket_name_id);
		sizeLabel = (TextView) findViewById(R.id.count_label_text);
		countLabel = (TextView) findViewById(R.id.size_label_text);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		String menuString = this.getString(R.string.sort);
		// The order of these entries is the index the sort listener receives: name, time, size.
		menuItems = new String[] {
				getString(R.string.sort_by_name) + menuString,
				getString(R.string.sort_by_time) + menuString,
				getString(R.string.sort_by_size) + menuString };

		viewToggleButton = (ImageButton) findViewById(R.id.view_toggle_button);
		viewToggleButton.setOnClickListener(this);

		gridView = (GridView) this.findViewById(R.id.gridView);

		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);

		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		// A divider height of zero packs the list rows together.
		listView.setDividerHeight(0);

		bucketKeys = FileManagerCategoryActivity.videoCategory.getMimeTypes()
				.keySet();

		mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		intent = getIntent();
		gridView = (GridView) this.findViewById(R.id.gridView);

		// "bucket_display_name" is the key VideoSort_Activity uses to send the folder's item list.
		items = (ArrayList) intent.getSerializableExtra("bucket_display_name");

		// 传入总文件个数的文件夹名，获取得到的文件夹名也传入stats
		stats[1] = items.size();
		// Requires a non-empty list: the folder name comes from the path of the first item.
		stats[0] = FileSystemUtils.getParentFolderName(((FileItem) items.get(0))
				.getPath());

		updateLabels();

		// 炫光效果
		flipper.startFlipping();
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));

		// The sort must come before applyViewMode so the adapters are built over items in sorted
		// order.
		Collections.sort(items, new ModifiedTimeComparator());
		applyViewMode();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// currentItem is set before any dialog is shown, because onPrepareDialog reads it to fill
		// the dialog.
		currentItem = (FileItem) items.get(info.position);

		switch (item.getItemId()) {
		case 0:
			showDialog(DIALOG_FILE_PROPERTIES);
			break;

		case 1:
			showDialog(DIALOG_DELETE_FILE);
			break;

		case 2:
			showDialog(DIALOG_RENAME_FILE);
			break;

		case 3:
			FileSystemUtils.shareFile(new File(currentItem.getPath()), this,
					FileManagerCategoryActivity.videoCategory);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	// 重命名操作
	void renameFile(final File file, String newName) {
		// The new file sits in the same parent directory as the old one, under the typed name.
		File newFile = FileSystemUtils.resolveChild(FileSystemUtils.getParentFile(file),
				newName);
		performRename(file, newFile);
	}

	// 修改文件名操作
	private void performRename(final File oldFile, final File newFile) {
		// Starts as the failure message and changes only when renameTo succeeds; the toast is
		// shown in both cases.
		int resId = R.string.operation_failed;
		if (oldFile.renameTo(newFile)) {
			currentItem.setPath(newFile.getPath());
			currentItem.setName(newFile.getName());
			changed = true;
			resId = R.string.operation_successful;

			// Sent after the FileItem has been updated, so whatever handles message 1 sees the new
			// name and path.
			handler.sendEmptyMessage(1);
		}
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * IDs for showDialog: onCreateDialog builds each dialog once, and onPrepareDialog refills it
	 * with currentItem's data every time it is shown.
	 */
	final static int DIALOG_FILE_PROPERTIES = 10;
	final static int DIALOG_DELETE_FILE = 11;
	final static int DIALOG_RENAME_FILE = 12;
	final static int DIALOG_SORT = 13;

	private String[] menuItems;

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		// 文件属性
		case DIALOG_FILE_PROPERTIES:
			LayoutInflater factory = LayoutInflater.from(VideoThumbnail_Activity.this);
			View fileProz = factory.inflate(R.layout.file_properties, null);

			dialog = new AlertDialog.Builder(VideoThumbnail_Activity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.file_properties).setView(fileProz)
					.setPositiveButton(R.string.confirm, new VideoThumbnailEmptyListener(this)).create();
			break;

		// 删除文件
		case DIALOG_DELETE_FILE:
			// An empty message at creation makes AlertDialog create its message view, which
			// onPrepareDialog later fills with the file name.
			dialog = new AlertDialog.Builder(VideoThumbnail_Activity.this)
					.setTitle(R.string.reminder)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("")
					.setPositiveButton(R.string.confirm,
							new VideoThumbnailDeleteConfirmListener(this)).setNegativeButton(
							R.string.cancel, new VideoThumbnailDialogDismissListener(this)).create();
			break;

		// 重命名
		case DIALOG_RENAME_FILE:
			factory = LayoutInflater.from(VideoThumbnail_Activity.this);
			final View renameFile = factory.inflate(R.layout.file_rename, null);
			// The same EditText is passed to the confirm listener; onPrepareDialog fills it each
			// time the dialog opens.
			final EditText et = ((EditText) renameFile
					.findViewById(R.id.file_rename_edit));

			dialog = new AlertDialog.Builder(VideoThumbnail_Activity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.rename).setView(renameFile)
					.setPositiveButton(R.string.confirm, new VideoThumbnailRenameConfirmListener(this, et))
					.setNegativeButton(R.string.cancel, new VideoThumbnailDialogCancelListener(this)).create();
			break;

		case DIALOG_SORT:
			// The items follow menuItems, so the sort listener receives 0 for name, 1 for time and
			// 2 for size.
			dialog = new AlertDialog.Builder(VideoThumbnail_Activity.this)
					.setTitle(R.string.sort).setItems(menuItems,
							new VideoThumbnailSortOptionsListener(this))
					.show();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		// 文件属性
		case DIALOG_FILE_PROPERTIES:
			TextView tv = ((TextView) dialog.findViewById(R.id.filename_edit));
			TextView tv2 = ((TextView) dialog
					.findViewById(R.id.filemodifytime_edit));
			TextView tv3 = ((TextView) dialog.findViewById(R.id.filepath_edit));
			TextView tv4 = ((TextView) dialog.findViewById(R.id.filetype_edit));
			TextView tv5 = ((TextView) dialog.findViewById(R.id.filesize_text));

			// The size is read from the file on disk, not from the FileItem.
			File file = new File(currentItem.getPath());
			String fileSize = null;
			try {
				fileSize = (String) formatFileSizeMethod.invoke(null, this, file.length());
			} catch (Exception e) {
				e.printStackTrace();
				// Integer division gives whole kilobytes: a 2,560,000-byte file shows as "2500KB".
				fileSize = Long.toString(file.length() / 1024) + "KB";
			}
			tv3.setText(currentItem.getPath());
			tv.setText(currentItem.getName());
			tv5.setText(fileSize);
			// The modification time is shown in the yyyy/MM/dd HH:mm:ss pattern; the dialog icon
			// is then a thumbnail of the file scaled by 0.8.
			tv2.setText(dateFormat.format(new Date(file.lastModified())));
			tv4.setText(FileManagerCategoryActivity.videoCategory
					.getMimeType(currentItem.getName()));
			((AlertDialog) dialog).setIcon(new BitmapDrawable(
					ThumbnailUtil.scaleBitmap(this,
							ThumbnailUtil.loadBitmap(currentItem.getPath()),
							0.8f)));

			break;

		// 删除文件
		case DIALOG_DELETE_FILE:
			((AlertDialog) dialog).setMessage(new File(
					currentItem.getPath()).getName());
			break;

		// 重命名
		case DIALOG_RENAME_FILE:
			// The current name is filled in and fully selected so that typing replaces it; the
			// icon is a thumbnail scaled by 0.7.
			EditText renameFile = ((EditText) dialog
					.findViewById(R.id.file_rename_edit));
			File file1 = new File(currentItem.getPath());
			renameFile.setText(file1.getName());
			renameFile.selectAll();
			((AlertDialog) dialog).setIcon(new BitmapDrawable(ThumbnailUtil
					.scaleBitmap(this,
							ThumbnailUtil.loadBitmap(currentItem.getPath()),
							0.7f)));

			break;
		}
	}

	/**
	 * 通过Java反射获取android.text.format.Formatter中的formatFileSize方法
	 */
	private static void initFormatter() {
		try {
			// Any failure is swallowed and formatFileSizeMethod keeps its previous value, null at
			// class load.
			Class clazz = Class.forName("android.text.format.Formatter");
			formatFileSizeMethod = clazz.getMethod("formatFileSize",
					new Class[] { Context.class, long.class });
		} catch (Exception e) {
		}
	}

	private void openFile(File file) {
		// A missing file only shows a toast; nothing is launched or returned.
		if (!file.exists()) {
			Toast.makeText(this, R.string.file_no_longer_exists,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileSystemUtils.toUri(file),
					FileManagerCategoryActivity.videoCategory.getMimeType(file
							.getName()));
			// When the caller asked with GET_CONTENT, the view intent becomes this activity's
			// result and the activity finishes, instead of starting a viewer.
			Intent inten = getIntent();
			if (inten != null && inten.getAction() != null
					&& inten.getAction().equals("android.intent.action.GET_CONTENT")) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				try {
					this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, R.string.cannot_find_associative_app,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 按手机返回键结束程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The result is set before super.onKeyDown, which finishes the activity on back, so the
		// flag reaches the caller.
		case KeyEvent.KEYCODE_BACK:
			sendResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void sendResult() {
		Intent intent = new Intent();
		intent.putExtra("result", changed);
		// Result code 1; VideoSort_Activity reads only the "result" extra and does not check this
		// code.
		setResult(1, intent);
	}

	// 命令菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 opens the sort dialog in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.sort);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showDialog(DIALOG_SORT);
			return true;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			sendResult();
			this.finish();
			break;

		case R.id.view_toggle_button:
			isGridMode = !isGridMode;
			applyViewMode();
			break;
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Opens the file at the tapped position, using the same rules as openFile.
		File file = new File(((FileItem) items.get(position)).getPath());
		openFile(file);
	}

	private void applyViewMode() {
		if (isGridMode) {
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.list_view_icon));
			gridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each toggle. The selection returns to currentItem's index,
			// or to 0 when nothing has been chosen yet.
			VideoThumbnailAdapter adapter = new VideoThumbnailAdapter(this,
					items, defaultIcon);
			gridView.setAdapter(adapter);
			listView.setVisibility(View.GONE);
			gridView.setSelection(currentItem != null ? items
					.indexOf(currentItem) : 0);
		} else {
			listView.setVisibility(View.VISIBLE);
			VideoThumbnailAdapter adapter = new VideoThumbnailAdapter(this,
					items, defaultIcon);
			listView.setAdapter(adapter);
			gridView.setVisibility(View.GONE);
			listView.setSelection(currentItem != null ? items
					.indexOf(currentItem) : 0);
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.grid_view_icon));
		}
	}

	public void updateLabels() {
		// 更新文件个数标签
		countLabel
				.setText(this.getString(R.string.label_count) + ": "
						+ stats[1]);
		// 更新当前文件夹名称标签
		bucketLabel.setText(this.getString(R.string.current_folder_name) + ": "
				+ stats[0]);

		String fileSize = null;
		// Summed over every item in the list; for example, 3,145,728 bytes falls back to "3072KB"
		// when the formatter cannot be called.
		long totalSize = FileSystemUtils.getTotalSize(items);
		try {
			fileSize = (String) formatFileSizeMethod.invoke(null, this, totalSize);
		} catch (Exception e) {
			e.printStackTrace();
			fileSize = Long.toString(totalSize / 1024) + "KB";
		}

		sizeLabel.setText(this.getString(R.string.total_size) + fileSize);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Stored before the popup is built, because the dialogs opened from its entries read
		// currentItem in onPrepareDialog.
		currentItem = (FileItem) items.get(position);

		// The popup offers properties, delete, rename and share for the long-pressed item.
		ActionPopup popup = new ActionPopup(view);
		cn.com.valrerix.android.dashi.model.MenuItem menu1 = new cn.com.valrerix.android.dashi.model.MenuItem();
		menu1.setTitle(this.getString(R.string.file_properties));
		menu1.setClickListener(new VideoThumbnailShowDetailsListener(this, popup));
		popup.addItem(menu1);
		menu1 = new cn.com.valrerix.android.dashi.model.MenuItem();
		menu1.setTitle(this.getString(R.string.delete));
		menu1.setClickListener(new VideoThumbnailShowDeleteListener(this, popup));
		popup.addItem(menu1);
		menu1 = new cn.com.valrerix.android.dashi.model.MenuItem();
		menu1.setTitle(this.getString(R.string.rename));
		menu1.setClickListener(new VideoThumbnailShowRenameListener(this, popup));
		popup.addItem(menu1);
		menu1 = new cn.com.valrerix.android.dashi.model.MenuItem();
		menu1.setTitle(this.getString(R.string.share));
		menu1.setClickListener(new VideoThumbnailOpenListener(this, popup));
		popup.addItem(menu1);
		// The popup is anchored to the long-pressed view.
		popup.show();

		// Returning true consumes the long click.
		return true;
	}

}
