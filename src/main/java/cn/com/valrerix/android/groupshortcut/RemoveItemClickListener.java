/*
 * Deletes the shortcut at position in systemGroups from the favorites table. If its package is
 * still installed, it posts an AppEntry so the app returns to the app list. It then removes the
 * item from systemGroups and may redisplay the selected group.
 */
package cn.com.valrerix.android.groupshortcut;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.b.AppEntry;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.SelectionIndex;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;

class RemoveItemClickListener implements View.OnClickListener {
	private final GroupShortcut_Activity activity;
	private final int position;
	private final ActionPopup finisher;
	
	RemoveItemClickListener(GroupShortcut_Activity activity, int position, ActionPopup finisher)
	{
		this.activity = activity;
		this.position = position;
		this.finisher = finisher;
	}
	
	public void onClick(View arg0) {
		ShortcutInfo item = (ShortcutInfo) GroupShortcut_Activity.systemGroups.getItem(position);
		FavoritesDao.deleteFromTable(item.getId(), FavoritesDao.favoritesTable, activity);
		
		ApplicationInfo info = null;
		// A package that is no longer installed throws NameNotFoundException, which leaves info
		// null, so no entry is posted.
		try {
			info = activity.getPackageManager().getApplicationInfo(item.getUrl(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null)
		{
			AppEntry entry = new AppEntry();
			entry.setAppInfo(info);
			// Message 123 makes ActivityMessageHandler add this entry to shortcutAdapter, if that
			// adapter exists.
			activity.handler.sendMessage(activity.handler.obtainMessage(123, entry));
		}
		
		GroupShortcut_Activity.systemGroups.removeItem(position);
		GroupShortcut_Activity.systemGroups.notifyDataSetChanged();
		// Redisplays when the removed item was among the first four, or when a group is selected
		// and systemGroups now holds fewer than four items. For example, removing position 6 from
		// 7 items leaves 6, so nothing is redrawn, while removing position 2 always redraws.
		if ((SelectionIndex.getSelectedIndex() != -100000 && GroupShortcut_Activity.systemGroups.getCount() < 4) 
				|| position < 4 ) {
			ShortcutEntry entry = ((GroupInfo)GroupShortcut_Activity.groupAdapter.getItem(SelectionIndex.getSelectedIndex())).getSelectedEntry();
			GroupShortcut_Activity.showGroup(activity, entry);
			GroupShortcut_Activity.groupAdapter.notifyDataSetChanged();
		}
		finisher.dismiss();
	}

}
