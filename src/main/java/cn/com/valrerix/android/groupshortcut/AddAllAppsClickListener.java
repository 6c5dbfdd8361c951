/*
 * On click, walks the activity's shortcut adapter from its last item to its first. For each
 * selected app it builds a launcher intent, saves it as a ShortcutInfo through FavoritesDao, adds
 * it to the group's item list and removes the app from the adapter. It then notifies both
 * adapters, redraws the group if it was small before the click, and dismisses the dialog. The done
 * toast appears only while the activity's showHint flag is set, and the flag is cleared at once.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.b.AppEntry;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import java.util.List;

/**
 * Turns each selected app in shortcutAdapter into a shortcut of group groupId, stores it in favorites
 * and removes the app from the list.
 */
class AddAllAppsClickListener implements View.OnClickListener {
	private final GroupShortcut_Activity activity;
	private final GroupInfo group;
	private final Integer groupId;
	private final ShortcutEntry groupInfo;
	private final AlertDialogBuilder dialog;
    
	AddAllAppsClickListener(GroupShortcut_Activity activity, GroupInfo group, 
			Integer groupId, ShortcutEntry groupInfo, AlertDialogBuilder dialog)
	{
		this.activity = activity;
		this.group = group;
		this.groupId = groupId;
		this.groupInfo = groupInfo;
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		if (activity.showHint) {
			Toast.makeText(activity,
					R.string.groups_done_toast, Toast.LENGTH_SHORT).show();
			activity.showHint = false;
		}
		// Measured before any items are added, so a group with 2 items that gains 3 still counts
		// as small and is redrawn.
		boolean refresh = group.getItems().size() < 4;
		// Iterating backwards keeps the indexes of unvisited items valid, because removeItem(i)
		// shifts only the items after i.
		for (int i = activity.shortcutAdapter.getCount() - 1; i >= 0; i--) {
			AppEntry item = (AppEntry) activity.shortcutAdapter.getItem(i);
			if (item.isSelected()) {
				String url = item.getAppInfo().packageName;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				ComponentName component = null;
				try {
					final Intent intent1 = new Intent(Intent.ACTION_MAIN, null);
					intent1.addCategory(Intent.CATEGORY_LAUNCHER);
					final List<ResolveInfo> apps = activity
							.getPackageManager().queryIntentActivities(intent1,
									0);
					ResolveInfo info = null;
					// The first launcher activity whose package matches, ignoring case, wins. If
					// none matches, the intent keeps no component and stays a bare MAIN/LAUNCHER
					// intent.
					for (ResolveInfo res : apps) {
						String pkgName = res.activityInfo.packageName;
						if (pkgName.equalsIgnoreCase(url)) {
							info = res;
							break;
						}
					}

					if (info != null) {
						String cls = info.activityInfo.name;
						component = new ComponentName(url, cls);
						intent.setComponent(component);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String title = (item).getAppInfo().loadLabel(
						activity.getPackageManager()).toString();
				ShortcutInfo shortcut = new ShortcutInfo();
				shortcut.setTitle(title);
				// The serialized intent goes into packageName, while the plain package name is
				// stored as the url.
				shortcut.setPackageName(intent.toUri(0));
				shortcut.setType(groupId);
				shortcut.setBadge(false);
				shortcut.setUrl(url);
				// The id returned by the insert is set on the shortcut so later updates and
				// deletes can find its row.
				int id = FavoritesDao.insertFavorite(shortcut, activity);
				shortcut.setId(id);
				group.getItems().add(shortcut);
				item.setSelected(false);
				activity.shortcutAdapter.removeItem(i);
			}
		}
		activity.shortcutAdapter.notifyDataSetChanged();
		if (refresh) {
			GroupShortcut_Activity.showGroup(activity, groupInfo);
		}
		GroupShortcut_Activity.groupAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
