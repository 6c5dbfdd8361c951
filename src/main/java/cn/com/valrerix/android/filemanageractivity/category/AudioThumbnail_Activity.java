/*
 * Shows one folder's audio files, passed in by the launching intent, as a grid or a list, and lets
 * the user open, inspect, delete, rename, share and sort them. onCreate reads the list from the
 * "bucket_display_name" extra and fills the header from it. It sorts the list by modified time,
 * then refreshView builds an adapter over that same list. A long press or context-menu choice
 * stores the tapped item in selectedItem, and the dialogs, rename and share all act on that item.
 * A successful rename sets the modified flag, which the back button and back key return to the
 * caller in the "result" extra.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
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

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.FileThumbnailAdapter;
import cn.com.valrerix.android.filemanageractivity.category.comparator.ModifiedTimeComparator;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailUtil;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class AudioThumbnail_Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Set by a long press or a context-menu choice before any dialog or action runs;
	 * onPrepareDialog, applyRename and refreshView all read it.
	 */
	FileItem selectedItem;

	/**
	 * Static, so the grid/list choice is shared by every instance of this screen and carries over
	 * to later launches in the same process.
	 */
	public static boolean gridMode = true;

	private ViewFlipper viewFlipper;

	/**
	 * The FileItem list from the launching intent. It is sorted in place and handed to each
	 * adapter that refreshView creates, so positions in the views index straight into it.
	 */
	List files;

	Uri mediaUri;

	Handler handler = new AudioThumbnailHandler(this);

	private Intent intent;

	private Set bucketKeys;

	private Drawable defaultIcon;

	private ImageButton backButton;

	GridView gridView;

	ListView listView;

	private ImageButton viewToggleButton;

	protected static final int MENU_ITEM_SORT = Menu.FIRST;

	private static final int MENU_ITEM_DETAIL = 0;

	private static final int MENU_ITEM_DELETE = 1;

	private static final int MENU_ITEM_RENAME = 2;

	private static final int MENU_ITEM_SHARE = 3;

	public static final int DIALOG_FILE_SHOW_DETAIL = 10;

	public static final int DIALOG_FILE_DELETE = 11;

	public static final int DIALOG_FILE_RENAME = 12;

	public static final int DIALOG_SORT_OPTIONS = 13;

	/**
	 * Becomes true after a successful rename and is sent back to the caller by saveResult.
	 */
	boolean modified = false;

	private String[] menuItems;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Looked up by reflection when the class loads and left null if the lookup fails. A null
	 * method makes invoke throw NullPointerException, which the callers catch and answer with a
	 * whole-kilobyte fallback.
	 */
	public static Method formatFileSizeMethod;

	static {
		initFormatter();
	}

	private static void initFormatter() {
		try {
			Class<?> clazz = Class.forName("android.text.format.Formatter");
			formatFileSizeMethod = clazz.getMethod("formatFileSize",
					Context.class, long.class);
		} catch (Exception e) {
			formatFileSizeMethod = null;
		}
	}

	/**
	 * Header values read by updateHeader: index 0 holds the parent folder name of the first file
	 * and index 1 holds the file count.
	 */
	Object[] stats = { "", 0 };

	private TextView folderLabel;

	private TextView sizeLabel;

	private TextView countLabel;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built only once per id. Per-file content is filled in onPrepareDialog,
		// which runs before every showing.
		Dialog dialog = null;

		switch (id) {
		case DIALOG_FILE_SHOW_DETAIL:
			LayoutInflater factory = LayoutInflater.from(this);
			final View entryView = factory.inflate(
					R.layout.audio_thumbnail_detail, null);

			dialog = new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					R.string.details).setView(entryView).setPositiveButton(
					R.string.ok, new AudioThumbnailEmptyListener(this)).create();

			break;
		case DIALOG_FILE_DELETE:
			// The empty message gives the dialog a message area, which onPrepareDialog later fills
			// with the file name.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.confirm_delete)
					.setIcon(android.R.drawable.ic_dialog_alert).setMessage("")
					.setPositiveButton(R.string.ok,
							new AudioThumbnailDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new AudioThumbnailDialogCancelListener(this)).create();

			break;

		case DIALOG_FILE_RENAME:
			factory = LayoutInflater.from(this);
			final View entryV = factory.inflate(R.layout.rename_dialog, null);

			// The same EditText goes to the confirm listener so it can read the typed name;
			// onPrepareDialog seeds it with the current name.
			final EditText edit = (EditText) entryV.findViewById(R.id.name);

			dialog = new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(R.string.rename)
					.setView(entryV).setPositiveButton(R.string.ok,
							new AudioThumbnailRenameConfirmListener(this,edit))
					.setNegativeButton(R.string.cancel,
							new AudioThumbnailCancelListener(this)).create();
			break;

		case DIALOG_SORT_OPTIONS:
			// The order of menuItems (name, modified time, size) sets the index the sort listener
			// receives.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.sort)
					.setItems(menuItems, 
							new AudioThumbnailSortOptionsListener(this)).create();
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case DIALOG_FILE_SHOW_DETAIL:
			TextView title = (TextView) dialog
					.findViewById(R.id.details_info_title_val);
			TextView artist = (TextView) dialog
					.findViewById(R.id.details_info_artist_val);
			TextView composer = (TextView) dialog
					.findViewById(R.id.details_info_composer_val);
			TextView album = (TextView) dialog
					.findViewById(R.id.details_info_album_val);
			TextView duration = (TextView) dialog
					.findViewById(R.id.details_info_duration_val);
			TextView track = (TextView) dialog
					.findViewById(R.id.details_info_track_val);
			TextView year = (TextView) dialog
					.findViewById(R.id.details_info_year_val);
			TextView size = (TextView) dialog
					.findViewById(R.id.details_info_size_val);
			TextView modified = (TextView) dialog
					.findViewById(R.id.details_info_last_modified_val);
			TextView path = (TextView) dialog
					.findViewById(R.id.details_info_path_val);
			TextView type = (TextView) dialog
					.findViewById(R.id.details_info_type_val);

			// The row is matched by absolute path. With no matching row, the metadata fields are
			// left empty.
			Cursor cursor = getContentResolver().query(
					mediaUri,
					new String[] { Audio.Media._ID, Audio.Media.ARTIST,
							Audio.Media.COMPOSER, Audio.Media.ALBUM,
							Audio.Media.DURATION, Audio. Media.TRACK,
							Audio. Media.YEAR }, Audio.Media.DATA + "=?",
					new String[] { selectedItem.getPath() },
					Audio.Media._ID);
			// The dialog is reused, so these fields are cleared first; otherwise the previous
			// file's values would stay when no row matches.
			artist.setText("");
			composer.setText("");
			album.setText("");
			duration.setText("");
			track.setText("");
			year.setText("");
			// If several rows match the path, each one overwrites the fields, so the last row
			// wins.
			while (cursor.moveToNext()) {
				artist.setText(cursor.getString(cursor
						.getColumnIndex(Audio.Media.ARTIST)));
				composer.setText(cursor.getString(cursor
						.getColumnIndex(Audio.Media.COMPOSER)));
				album.setText(cursor.getString(cursor
						.getColumnIndex(Audio.Media.ALBUM)));

				String prettyDuration = cursor.getString(cursor
						.getColumnIndex(Audio.Media.DURATION));
				// DURATION holds milliseconds. A null or empty value shows the "unknown" string
				// instead of being parsed.
				if (!"".equals(prettyDuration) && prettyDuration != null) {
					long duration_ = Long.parseLong(prettyDuration);
					duration
							.setText(formatDuration(duration_,this));
				} else {
					duration.setText(R.string.unknown);
				}

				track.setText(cursor.getString(cursor
						.getColumnIndex(Audio.Media.TRACK)));
				year.setText(cursor.getString(cursor
						.getColumnIndex(Audio.Media.YEAR)));

			}
			cursor.close();

			File file = new File(selectedItem.getPath());
			String sizeText = null;

			// If the method fails the size falls back to whole kilobytes: for example, 2,048,000
			// bytes shows as "2000KB".
			try {
				sizeText = (String) formatFileSizeMethod.invoke(null, this, file
								.length());
			} catch (Exception e) {
				e.printStackTrace();
				sizeText = Long.toString(file.length() / 1024) + "KB";
			}

			path.setText(selectedItem.getPath());
			title.setText(file.getName());
			size.setText(sizeText);
			modified.setText(dateFormat.format(new Date(file
					.lastModified())));
			type.setText(FileManagerCategoryActivity.audioCategory
					.getMimeType(selectedItem.getPath()));
			// The dialog icon is the file's thumbnail scaled by 0.7.
			Drawable drawable = new BitmapDrawable(ThumbnailUtil.scaleBitmap(
					this, ThumbnailUtil.loadBitmap(selectedItem
							.getPath()), 0.7f));
			((AlertDialog) dialog).setIcon(drawable);

			break;

		case DIALOG_FILE_DELETE:
			((AlertDialog) dialog).setMessage(new File(selectedItem
					.getPath()).getName());

			break;

		case DIALOG_FILE_RENAME:
			EditText edit = (EditText) dialog.findViewById(R.id.name);

			// The field is seeded with the full file name, extension included. selectAll lets
			// typing replace the whole name.
			edit.setText(new File(selectedItem.getPath()).getName());
			edit.selectAll();
			((AlertDialog) dialog).setIcon(new BitmapDrawable(ThumbnailUtil
					.scaleBitmap(this, ThumbnailUtil
							.loadBitmap(selectedItem.getPath()), 0.7f)));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_thumbnail);

		// Passed to every FileThumbnailAdapter that refreshView creates.
		defaultIcon = getResources().getDrawable(R.drawable.list_icon_video);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		folderLabel = (TextView) findViewById(R.id.folder);
		sizeLabel = (TextView) findViewById(R.id.total_size);
		countLabel = (TextView) findViewById(R.id.file_count);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		viewToggleButton = (ImageButton) findViewById(R.id.view_zoom);
		viewToggleButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.thumbnail_grid);
		// Both views register this activity for context menus. The chosen items come back through
		// onContextItemSelected.
		gridView.setOnCreateContextMenuListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemClickListener(this);

		listView = (ListView) findViewById(R.id.thumbnail_list);
		listView.setOnCreateContextMenuListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setDividerHeight(0);

		String menu_name = getString(R.string.sort);
		// Each entry is a sort-key string followed by the word for "sort".
		menuItems = new String[] {
				getString(R.string.sortby_name) + menu_name,
				getString(R.string.sortby_modified_time) + menu_name,
				getString(R.string.sortby_size) + menu_name };

		bucketKeys = FileManagerCategoryActivity.audioCategory.getMimeTypes().keySet();
		mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		intent = getIntent();
		// The list must not be empty, because files.get(0) below throws on an empty list.
		files = (ArrayList<FileItem>) intent.getSerializableExtra("bucket_display_name");
		stats[1] = files.size();
		stats[0] = FileSystemUtils
				.getParentFolderName(((FileItem) files.get(0)).getPath());
		
		// The header depends only on the count, the folder and the total size, so it is safe to
		// fill before the sort.
		updateHeader();

		viewFlipper.startFlipping();
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));

		// The list is sorted in place before the first adapter is built, so both views show the
		// order ModifiedTimeComparator defines.
		Collections.sort(files, new ModifiedTimeComparator());
		refreshView();

	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo();
		// The adapter position is used directly as an index into files, which holds because every
		// adapter is built over this same list.
		final int index = info.position;

		selectedItem = (FileItem) files.get(index);

		
		switch (menuItem.getItemId()) {
		case MENU_ITEM_DETAIL:
			
			showDialog(DIALOG_FILE_SHOW_DETAIL);
			break;

		case MENU_ITEM_DELETE:
			showDialog(DIALOG_FILE_DELETE);
			break;

		case MENU_ITEM_RENAME:
			showDialog(DIALOG_FILE_RENAME);
			break;

		case MENU_ITEM_SHARE:
			// Sharing needs no dialog and acts at once on the chosen file.
			FileSystemUtils.shareFile(new File(selectedItem.getPath()), this,
					FileManagerCategoryActivity.audioCategory);
			break;

		default:
			break;
		}

		// The call is always passed on to super, whichever item was chosen.
		return super.onContextItemSelected(menuItem);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void openFile(File file) {
		if (!file.exists()) {
			Toast.makeText(this, R.string.file_not_exist_or_deleted, Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setDataAndType(FileSystemUtils.toUri(file),
					FileManagerCategoryActivity.audioCategory.getMimeType(file.getName()));

			Intent intent2 = getIntent();

			// When started to pick content, the view intent is returned as the result and the
			// screen closes instead of launching a player.
			if (intent2 != null && intent2.getAction() != null
					&& intent2.getAction().equals(Intent.ACTION_GET_CONTENT)) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, R.string.no_application_found_for_this_file,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	void renameFile(File oldFile, String newName) {
		// The new name is resolved against the old file's parent folder.
		applyRename(oldFile, FileSystemUtils.resolveChild(FileSystemUtils
				.getParentFile(oldFile), newName));
	}

	private void applyRename(File oldFile, File newFile) {
		int message = R.string.rename_failed;

		// renameTo returns false on failure. In that case only the failure toast shows and
		// selectedItem stays unchanged.
		if (oldFile.renameTo(newFile)) {
			// The FileItem is changed in place, so the entry in files, and any adapter over it,
			// sees the new path and name.
			selectedItem.setPath(newFile.getPath());
			selectedItem.setName(newFile.getName());
			FileSystemUtils.scanMediaFile(FileSystemUtils.toUri(newFile), this);
			handler.sendEmptyMessage(1);
			modified = true;

			message = R.string.rename_successfully;
			newFile.getPath();
		}

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For example, 3,725,000 ms becomes 3725 s, which is 62 min 5 s and then 1 h 2 min 5 s. The
	 * result is the hours, minutes and seconds values, each followed by its unit string.
	 */
	public static String formatDuration(long duration, Context context) {
		String h = context.getString(R.string.duration_hours);
		String m = context.getString(R.string.duration_minutes);
		String s = context.getString(R.string.duration_seconds);

		// Milliseconds are turned into whole seconds, and any remainder is dropped.
		duration = duration / 1000;
		String result = duration + s;
		
		// The tests are strict: exactly 60 seconds stays as "60" plus the seconds unit, and
		// exactly 60 minutes is not split into hours.
		if (duration > 60) {
			long minutes = duration / 60;
			duration = duration % 60;
			result = minutes + m + duration + s;

			if (minutes > 60) {
				long hours = minutes / 60;
				minutes = minutes % 60;
				result = hours + h + minutes + m + duration + s;
			}
		}

		return result;
	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ITEM_SORT, 0, R.string.sort);

		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_SORT:
			showDialog(DIALOG_SORT_OPTIONS);
			return true;
		default:
			break;
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// This only sets the result. super.onKeyDown then handles back as usual.
			saveResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void saveResult() {
		Intent intent = new Intent();
		intent.putExtra("result", modified);
		// The caller receives RESULT_FIRST_USER and reads the boolean under "result".
		setResult(RESULT_FIRST_USER, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			saveResult();
			finish();
			break;
		case R.id.view_zoom:
			// Flips the static flag, so later instances also open in the new mode.
			gridMode = !gridMode;
			refreshView();
			break;
		}
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes files directly and opens that file.
		openFile(new File(((FileItem) files.get(position)).getPath()));
	}

	private void refreshView() {		
		
		if (gridMode == true) {
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_view_list));
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new FileThumbnailAdapter(this, files,
					defaultIcon));

			listView.setVisibility(View.GONE);
			// Scrolls so the selected item is in view, or to the start when nothing is selected.
			gridView.setSelection(selectedItem != null ? files
					.indexOf(selectedItem) : 0);
		} else {
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new FileThumbnailAdapter(this, files,
					defaultIcon));

			gridView.setVisibility(View.GONE);
			listView.setSelection(selectedItem != null ? files
					.indexOf(selectedItem) : 0);
			viewToggleButton.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_view_grid));
		}
	}

	public void updateHeader() {		
		countLabel.setText(getString(R.string.number_of_file) + ": "
				+ stats[1]);
		folderLabel.setText(getString(R.string.current_folder) + ": "
				+ stats[0]);

		// The total size covers every file in the list.
		long totalSize = FileSystemUtils.getTotalSize(files);
		String sizeText = null;

		try {
			sizeText = (String) formatFileSizeMethod.invoke(null, this, totalSize);
		} catch (Exception e) {
			e.printStackTrace();
			sizeText = Long.toString(totalSize / 1024) + "KB";
		}

		sizeLabel.setText(getString(R.string.total_size) + sizeText);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,int position, long id) {

		// Stored before the popup is built, so the popup's listeners and the dialogs they open act
		// on this item.
		selectedItem = (FileItem) files.get(position);

		// The popup gets four entries in order: details, delete, rename and share.
		final ActionPopup quickAction = new ActionPopup(view);

		cn.com.valrerix.android.dashi.model.MenuItem docDetail = new cn.com.valrerix.android.dashi.model.MenuItem();
		docDetail.setTitle(getString(R.string.details));
		docDetail.setClickListener(new AudioThumbnailShowDetailsListener(this,quickAction));
		quickAction.addItem(docDetail);

		cn.com.valrerix.android.dashi.model.MenuItem docDelete = new cn.com.valrerix.android.dashi.model.MenuItem();
		docDelete.setTitle(getString(R.string.delete));
		docDelete.setClickListener(new AudioThumbnailShowDeleteListener(this,quickAction));
		quickAction.addItem(docDelete);

		cn.com.valrerix.android.dashi.model.MenuItem docRename = new cn.com.valrerix.android.dashi.model.MenuItem();
		docRename.setTitle(getString(R.string.rename));
		docRename.setClickListener(new AudioDialogClickListener(this,quickAction));
		quickAction.addItem(docRename);
		
		cn.com.valrerix.android.dashi.model.MenuItem docShare = new cn.com.valrerix.android.dashi.model.MenuItem();
		docShare.setTitle(getString(R.string.share));
		docShare.setClickListener(new AudioShareClickListener(this,quickAction));
		quickAction.addItem(docShare);
		
		quickAction.show();
		// Returning false leaves the long press unconsumed, so the context menu registered in
		// onCreate can also be offered.
		return false;
	}
}
