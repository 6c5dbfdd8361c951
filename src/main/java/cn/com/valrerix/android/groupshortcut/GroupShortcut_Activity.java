/*
 * Main screen for grouping shortcuts. A strip of groups, whose width grows with the group count,
 * sits above a grid. The grid shows either the app list (AppSelectAdapter) or the shortcuts of the
 * selected group (EditModeAdapter). The selected group's position lives in the static
 * SelectionIndex, with -100000 meaning the app list; most handlers branch on it. Taps mark apps or
 * shortcuts. A tap on a group then opens it, or, when items are marked, asks to add the marked
 * apps or move the marked shortcuts there. Long presses open ActionPopup menus for group and
 * shortcut edits.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.groupshortcut.a.AppSelectAdapter;
import cn.com.valrerix.android.groupshortcut.a.EditModeAdapter;
import cn.com.valrerix.android.groupshortcut.a.GroupListAdapter;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.icon.FolderIconBuilder;
import cn.com.valrerix.android.groupshortcut.b.AppEntry;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.SelectionIndex;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.BitmapUtils;
import cn.com.valrerix.android.util.DisplayUtils;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class GroupShortcut_Activity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	GridView shortcutGrid;
	private TextView titleView;
	SharedPreferences prefs;
	LoadingDialog loadingDialog;
	/**
	 * Public static and replaced on each onCreate; the grid shows this adapter while a group is
	 * selected.
	 */
	public static EditModeAdapter systemGroups = null;
	/**
	 * Public static and replaced on each onCreate; getItem with the SelectionIndex value gives the
	 * current group.
	 */
	public static GroupListAdapter groupAdapter = null;

	boolean showTips;
	AppSelectAdapter shortcutAdapter = null;
	int selectedIndex = 0;

	boolean enabled = true;
	/**
	 * The help toast appears once per activity instance, on the first grid tap.
	 */
	boolean showHint;
	boolean noGroups;
	int state;
	Handler handler = new ActivityMessageHandler(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_main);
		showHint = true;
		showTips = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		GridView groupsList = (GridView) findViewById(R.id.groups);
		groupAdapter = new GroupListAdapter(this);
		((ImageButton) findViewById(R.id.btn_last))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_add_group))
				.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.groups_select_title);
		shortcutGrid = (GridView) findViewById(R.id.grid);
		systemGroups = new EditModeAdapter(this);
		shortcutAdapter = new AppSelectAdapter(this);
		// -100000 means no group is selected and the app list is shown
		SelectionIndex.setSelectedIndex(-100000);
		groupsList.setAdapter(groupAdapter);
		groupsList.setOnItemClickListener(this);
		groupsList.setOnItemLongClickListener(this);
		shortcutGrid.setAdapter(shortcutAdapter);
		shortcutGrid.setOnItemClickListener(this);
		shortcutGrid.setOnItemLongClickListener(this);
		// Starts loading only after the adapters and listeners are attached.
		LoadAppsTask loadingAppsTask = new LoadAppsTask(this);
		loadingAppsTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Each time the window regains focus, the title is reloaded from the selected group's
			// name.
			if (SelectionIndex.getSelectedIndex() != -100000) {
				GroupInfo group = (GroupInfo) groupAdapter.getItem(SelectionIndex
						.getSelectedIndex());
				titleView.setText(group.getSelectedEntry().getName());
			}
		}
	}

	@Override
	protected void onResume() {
		// Strip width is recomputed before the screen shows, since groups may have changed.
		updateGroupWidth();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for a new group name; the positive button is handled by RenameGroupClickListener.
		case R.id.btn_add_group:
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.groups_builder_dlg_title);
			View view = View.inflate(this, R.layout.alert_edit_group, null);
			ImageView icon = (ImageView) view.findViewById(R.id.group_icon);
			final EditText groupName = (EditText) view
					.findViewById(R.id.group_name);
			icon.setImageResource(R.drawable.item_bg);
			builder.setView(view);
			builder.setPositiveButton(
					R.string.messages_alert_btn_positon_text,
					new RenameGroupClickListener(this, groupName, builder));
			builder.setNegativeButton(
					R.string.messages_alert_btn_cancel_text, null);
			builder.show();
			break;
		case R.id.btn_last:
			if (!systemGroups.isEditMode()) {
				// Goes back to the app list only outside edit mode and when no shortcut in the
				// open group is marked.
				if (hasCheckedGroup() == 0) {
					titleView.setText(R.string.groups_select_title);
					shortcutGrid.setAdapter(shortcutAdapter);
					SelectionIndex.setSelectedIndex(-100000);
					groupAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ActionPopup actionPop = null;
		cn.com.valrerix.android.dashi.model.MenuItem actionMenu = null;
		switch (parent.getId()) {
		// Outside edit mode, a long press on a group offers delete, rename and send, bound to that
		// group's position and entry.
		case R.id.groups:
			if (!systemGroups.isEditMode()) {
				GroupInfo group = (GroupInfo) groupAdapter.getItem(position);
				ShortcutEntry info = group.getSelectedEntry();
				actionPop = new ActionPopup(view);
				actionMenu = new cn.com.valrerix.android.dashi.model.MenuItem();
				actionMenu.setIcon(android.R.drawable.ic_menu_delete, this);
				actionMenu.setTitle(getString(R.string.messages_alert_btn_del_text));
				actionMenu
						.setClickListener(new RemoveGroupClickListener(this,
								position, actionPop));
				actionPop.addItem(actionMenu);
				actionMenu = new cn.com.valrerix.android.dashi.model.MenuItem();
				actionMenu.setIcon(android.R.drawable.ic_menu_edit, this);
				actionMenu
						.setTitle(getString(R.string.messages_alert_btn_modify_text));
				actionMenu
						.setClickListener(new EditGroupNameClickListener(
								this, position, actionPop));
				actionPop.addItem(actionMenu);
				actionMenu = new cn.com.valrerix.android.dashi.model.MenuItem();
				actionMenu.setIcon(android.R.drawable.ic_menu_slideshow, this);
				actionMenu.setTitle(getString(R.string.messages_alert_btn_send_text));
				actionMenu
						.setClickListener(new CreateShortcutClickListener(
								this, info, actionPop));
				actionPop.addItem(actionMenu);
				actionPop.show();
			}
			break;
		case R.id.grid:
			// In edit mode or on the app list, a long press only turns edit mode off. Otherwise it
			// offers delete and edit for the shortcut at that position.
			if (systemGroups.isEditMode()
					|| SelectionIndex.getSelectedIndex() == -100000) {
				this.systemGroups.setEditMode(false);
				this.systemGroups.notifyDataSetChanged();
			} else {
				actionPop = new ActionPopup(view);
				actionMenu = new cn.com.valrerix.android.dashi.model.MenuItem();
				actionMenu.setIcon(android.R.drawable.ic_menu_delete, this);
				actionMenu.setTitle(getString(R.string.messages_alert_btn_del_text));
				actionMenu.setClickListener(new RemoveItemClickListener(this, position, actionPop));
				actionPop.addItem(actionMenu);
				actionMenu = new cn.com.valrerix.android.dashi.model.MenuItem();
				actionMenu.setIcon(android.R.drawable.ic_menu_edit, this);
				actionMenu.setTitle(getString(R.string.messages_alert_btn_modify_text));
				actionMenu.setClickListener(new EditGroupClickListener(this, position, actionPop));
				actionPop.addItem(actionMenu);
				actionPop.show();
			}
			break;
		default:
			break;
		}
		// Always consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.groups:
			// A tap on the group that is already open does nothing.
			if (SelectionIndex.getSelectedIndex() != position) {
				GroupInfo group = (GroupInfo) groupAdapter.getItem(position);
				ShortcutEntry entry = group.getSelectedEntry();
				Integer groupId = entry.getId();
				// The app list is showing and the group has an id. If any app is marked, the user
				// is asked to add the marked apps to the group; otherwise the group opens.
				if (groupId != null
						&& SelectionIndex.getSelectedIndex() == -100000) {
					if (hasCheckedShortcut() > 0) {
						AlertDialogBuilder dlg = new AlertDialogBuilder(this);
						dlg.setTitle(R.string.messages_append_to_group_title);
						dlg.setMessage(String.format(
										getString(R.string.messages_append_to_group_tips),
										group.getSelectedEntry().getName()));
						dlg.setPositiveButton(
								R.string.messages_alert_btn_positon_text,
								new AddAllAppsClickListener(this, group,
										groupId, entry, dlg));
						dlg.setNegativeButton(
								R.string.messages_alert_btn_cancel_text, null);
						dlg.show();
						break;
					} else {
						// The index is set before the grid switches to the group's shortcuts and
						// the title changes.
						SelectionIndex.setSelectedIndex(position);
						shortcutGrid.setAdapter(systemGroups);
						systemGroups.setItems(groupAdapter.getSelectedGroup()
								.getItems());
						systemGroups.notifyDataSetChanged();
						groupAdapter.notifyDataSetChanged();
						titleView.setText(group.getSelectedEntry()
								.getName());
						break;
					}
				} else {
					// A group is open, or the id is null. Marked shortcuts lead to a move prompt;
					// otherwise the tapped group opens.
					if (hasCheckedGroup() > 0) {
						AlertDialogBuilder dlg = new AlertDialogBuilder(this);
						dlg.setTitle(R.string.messages_append_to_group_title);
						dlg.setMessage(String.format(
										getString(R.string.messages_moveto_group_tips),
										group.getSelectedEntry().getName()));
						dlg.setPositiveButton(
								R.string.messages_alert_btn_positon_text,
								new MoveAllToGroupClickListener(this, group,
										groupId, position, entry, dlg));
						dlg.setNegativeButton(
								R.string.messages_alert_btn_cancel_text, null);
						dlg.show();
						break;
					} else {
						SelectionIndex.setSelectedIndex(position);
						shortcutGrid.setAdapter(systemGroups);
						systemGroups.setItems(groupAdapter.getSelectedGroup()
								.getItems());
						systemGroups.notifyDataSetChanged();
						groupAdapter.notifyDataSetChanged();
						titleView.setText(group.getSelectedEntry()
								.getName());
						break;
					}
				}
			}
			break;
		case R.id.grid:
			Log.i("debug", shortcutAdapter.getItems().size() + "");
			// On the app list a tap flips the app's selection. In a group, outside edit mode, it
			// flips the badge that hasCheckedGroup reads as a mark.
			if (SelectionIndex.getSelectedIndex() == -100000) {
				AppEntry data = (AppEntry) shortcutAdapter.getItem(position);
				data.setSelected(!data.isSelected());
				shortcutAdapter.notifyDataSetChanged();
			} else {
				if (!systemGroups.isEditMode()) {
					ShortcutInfo item = (ShortcutInfo) systemGroups.getItem(position);
					item.setBadge(!item.hasBadge());
					systemGroups.notifyDataSetChanged();
				}
			}
			if (showHint) {
				Toast.makeText(
						this,
						R.string.messages_help_message,
						Toast.LENGTH_SHORT).show();
				showHint = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only leaves edit mode and is consumed; repeat events from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && systemGroups.isEditMode()) {
			this.systemGroups.setEditMode(!this.systemGroups.isEditMode());
			this.systemGroups.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 for request 1000 refreshes the grid and rebuilds the selected
		// group's icon; this needs a group to be selected.
		if (resultCode == 1000
				&& requestCode == 1000) {
			systemGroups.notifyDataSetChanged();
			ShortcutEntry info = ((GroupInfo) groupAdapter.getItem(
					SelectionIndex.getSelectedIndex())).getSelectedEntry();
			updateIcon(info);
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Defaults to false, as in SoftManagerReceiver. The menu item to show the install dialog
		// again only appears while the never-show flag is set.
		boolean neverShow = PreferenceManager
				.getDefaultSharedPreferences(this)
				.getBoolean(
						"ShortcutManager_AppInstallListener_never_show",
						false);
		if (neverShow) {
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(0).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Clearing the flag hides this item again the next time the menu is prepared.
		case R.id.add_to_folder_dlg_isShow:
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			editor.putBoolean(
					"ShortcutManager_AppInstallListener_never_show",
					false);
			editor.commit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Package-level hook that only recomputes the strip width.
	 */
	final void refresh() {
		updateGroupWidth();
	}

	/**
	 * Static entry point that lets other package classes create a group through addGroup.
	 */
	static void createGroup(GroupShortcut_Activity activity, String groupName) {
		activity.addGroup(groupName);
	}

	/**
	 * Static entry point that lets other package classes rebuild a group's icon through
	 * updateIcon.
	 */
	static void showGroup(GroupShortcut_Activity activity, ShortcutEntry entry) {
		activity.updateIcon(entry);
	}

	// 更新组图标列表的宽度
	final void updateGroupWidth() {
		// Width is the group count times dpToPx(70); for example, 4 groups give 4 x dpToPx(70).
		LinearLayout groupContain = (LinearLayout) findViewById(R.id.groups_panel);
		ViewGroup.LayoutParams params = groupContain.getLayoutParams();
		int width = groupAdapter.getCount() * DisplayUtils.dpToPx(this, 70.0F);
		params.width = width;
		groupContain.setLayoutParams(params);
	}

	// 判断是否选择组中的应用 1 已选择 0 未选择
	private int hasCheckedGroup() {
		// Stops at the first badged shortcut; an empty adapter gives 0.
		int temp = 0;
		for (int i = 0; i < systemGroups.getCount(); i++) {
			ShortcutInfo info = (ShortcutInfo) systemGroups.getItem(i);
			if (info.hasBadge()) {
				temp = 1;
				break;
			}
		}
		return temp;
	}

	// 判断是否选择应用列表中的应用 1 已选择 0 未选择
	private int hasCheckedShortcut() {
		// Stops at the first selected app; an empty list gives 0.
		int temp = 0;
		for (int i = 0; i < shortcutAdapter.getCount(); i++) {
			AppEntry entry = (AppEntry) shortcutAdapter.getItem(i);
			if (entry.isSelected()) {
				temp = 1;
				break;
			}
		}
		return temp;
	}

	// 向数据库添加一个分组
	private void addGroup(String groupName) {
		// The group starts with an empty item list, and its root entry receives an id only after
		// the insert.
		GroupInfo folderPageInfo = new GroupInfo();
		ShortcutEntry root = new ShortcutEntry();
		folderPageInfo.setItems(new ArrayList<ShortcutInfo>());
		folderPageInfo.setSelectedEntry(root);
		root.setName(groupName);
		int id = FavoritesDao.insertFolder(root, this);
		// A result of -1 from insertFolder means the insert failed, so the strip is left
		// unchanged.
		if (id != -1) {
			root.setId(id);
			groupAdapter.addGroup(folderPageInfo);
			groupAdapter.notifyDataSetChanged();
			updateGroupWidth();
		}
	}

	/**
	 * Rebuilds the folder icon from the entry's id and scales it like the install dialog does.
	 * Width becomes size, and height is scaled only when the icon is wider. For example, size 48
	 * and a 96x72 bitmap give 48x36. The compressed bytes are stored on the entry, and the entry
	 * is then saved.
	 */
	private void updateIcon(ShortcutEntry entry) {
		Bitmap bitmap = FolderIconBuilder.buildFolderIcon(entry.getId(),
				R.drawable.item_bg, this);
		int size = (int) getResources().getDimension(android.R.dimen.app_icon_size);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int scaledHeight = size;
		if (width > size) {
			if (width > height) {
				scaledHeight = height * size / width;
			} else {
				scaledHeight = height * size / width;
			}
		}
		Bitmap dstBit = BitmapUtils.scaleBitmap(bitmap, size, scaledHeight);
		entry.setIconBytes(BitmapUtils.compressToBytes(dstBit));
		bitmap.recycle();
		dstBit.recycle();
		FavoritesDao.updateFolder(entry, this);
	}
}
