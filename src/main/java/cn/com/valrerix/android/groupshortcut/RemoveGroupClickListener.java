/*
 * Deletes one group when its popup action is tapped. The folder row and every favorite in its
 * container are removed through FavoritesDao, and the group is dropped from groupAdapter. The
 * shared SelectionIndex is then moved so it still names a valid group. The shortcut grid is
 * refreshed from the newly selected group, or shows the app list adapter when no group can be
 * selected.
 */
package cn.com.valrerix.android.groupshortcut;

import android.view.View;

import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.SelectionIndex;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.dashi.util.ActionPopup;

class RemoveGroupClickListener implements android.view.View.OnClickListener {

	final GroupShortcut_Activity activity;
	final int index;
	final ActionPopup dialog;

	RemoveGroupClickListener(GroupShortcut_Activity activity, int index,
			ActionPopup dialog) {
		super();
		this.activity = activity;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		GroupInfo gruop = (GroupInfo) GroupShortcut_Activity.groupAdapter.getItem(index);
		ShortcutEntry rementgroup = gruop.getSelectedEntry();
		FavoritesDao.deleteFromTable(rementgroup.getId(),
				FavoritesDao.foldersTable, activity);
		FavoritesDao.deleteFavoritesInContainer(rementgroup.getId(), activity);
		GroupShortcut_Activity.groupAdapter.removeGroup(index);
		// With no groups left, the selection is set to -100000 and the grid shows the app list.
		if (GroupShortcut_Activity.groupAdapter.getCount() == 0) {
			SelectionIndex
					.setSelectedIndex(-100000);
			activity.shortcutGrid.setAdapter(activity.shortcutAdapter);
		} else {
			// Example: with five groups and group 3 selected, removing index 1 moves the selection
			// to 2, so the same group stays selected. Removing index 4 while it is selected leaves
			// 4 past the new last index 3, and the next check clamps it to 3.
			if (SelectionIndex.getSelectedIndex() > index) {
				SelectionIndex
						.setSelectedIndex(SelectionIndex.getSelectedIndex() - 1);
			}
			if (SelectionIndex.getSelectedIndex() > GroupShortcut_Activity.groupAdapter
					.getCount() - 1) {
				SelectionIndex
						.setSelectedIndex(GroupShortcut_Activity.groupAdapter
								.getCount() - 1);
			}
			if (GroupShortcut_Activity.groupAdapter.getSelectedGroup() == null) {
				SelectionIndex
						.setSelectedIndex(-100000);
				activity.shortcutGrid.setAdapter(activity.shortcutAdapter);
			} else {
				// systemGroups takes the items of the newly selected group, so the grid shows that
				// group's shortcuts.
				GroupShortcut_Activity.systemGroups.setItems(GroupShortcut_Activity.groupAdapter
						.getSelectedGroup().getItems());
				GroupShortcut_Activity.systemGroups.notifyDataSetChanged();
			}
		}
		GroupShortcut_Activity.groupAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	
}
