/*
 * On click, walks the static systemGroups adapter from last to first. For each badged shortcut it
 * sets the type to groupId, clears the badge, saves it, adds it to the group at position and
 * removes it from systemGroups. It then redraws the target group if it was small, redisplays the
 * selected group, and dismisses the dialog.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.b.SelectionIndex;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.util.AlertDialogBuilder;

/**
 * Moves every badged shortcut in systemGroups into the group at position and saves each one's
 * new type.
 */
class MoveAllToGroupClickListener implements View.OnClickListener {
	private final GroupShortcut_Activity activity;
	private final GroupInfo group;
	private final Integer groupId;
	private final int position;
	private final ShortcutEntry groupInfo;
	private final AlertDialogBuilder dialog;
	
	MoveAllToGroupClickListener(GroupShortcut_Activity activity, GroupInfo group, 
			Integer groupId, int position, ShortcutEntry groupInfo, AlertDialogBuilder dialog)
	{
		this.activity = activity;
		this.group = group;
		this.groupId = groupId;
		this.position = position;
		this.groupInfo = groupInfo;
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		if (activity.showHint) {
			Toast.makeText(activity,
					R.string.groups_done_toast, Toast.LENGTH_SHORT).show();
			activity.showHint = false;
		}
		// Measured before the move, so only a group that had fewer than four items beforehand is
		// redrawn.
		boolean refresh = group.getItems().size() < 4;
		// Iterating backwards keeps the remaining indexes valid while removeItem(i) shifts later
		// items down.
		for (int i = GroupShortcut_Activity.systemGroups.getCount() - 1; i >= 0; i--) {
			ShortcutInfo item = (ShortcutInfo) GroupShortcut_Activity.systemGroups.getItem(i);
			if (item.hasBadge()) {
				item.setType(groupId);
				item.setBadge(false);
				FavoritesDao.updateFavorite(item, activity);
				((GroupInfo) GroupShortcut_Activity.groupAdapter.getItem(position))
						.getItems().add(item);
				GroupShortcut_Activity.systemGroups.removeItem(i);
			}
		}
		GroupShortcut_Activity.systemGroups.notifyDataSetChanged();
		if (refresh) {
			GroupShortcut_Activity.showGroup(activity, groupInfo);
		}

		// SelectionIndex.getSelectedIndex() must be a valid groupAdapter index here; showing its
		// entry makes the visible group reflect the move.
		ShortcutEntry entry = ((GroupInfo)GroupShortcut_Activity.groupAdapter.getItem(SelectionIndex.getSelectedIndex())).getSelectedEntry();
		GroupShortcut_Activity.showGroup(activity, entry);
		GroupShortcut_Activity.groupAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
