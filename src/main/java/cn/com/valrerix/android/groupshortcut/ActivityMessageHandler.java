/*
 * Handles three message codes on the activity's handler thread. Code 122 adds a GroupInfo to the
 * shared static group adapter and refreshes the activity. Code 123 adds an AppEntry to the
 * activity's shortcut adapter. Code 124 creates three default groups, but only once. Any other
 * code is ignored.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.groupshortcut.b.AppEntry;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;

class ActivityMessageHandler extends Handler {
	private final GroupShortcut_Activity activity;
	
	ActivityMessageHandler(GroupShortcut_Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 122:
			if (msg.obj instanceof GroupInfo) {
				// The group is added only when the static adapter already exists; otherwise the
				// message is dropped and no refresh happens.
				if (GroupShortcut_Activity.groupAdapter != null) {
					GroupShortcut_Activity.groupAdapter
							.addGroup((GroupInfo) msg.obj);
					activity.refresh();
				}
			}
			break;
		case 123:
			if (msg.obj instanceof AppEntry
					&& activity.shortcutAdapter != null) {
				activity.shortcutAdapter.addItem((AppEntry) msg.obj);
			}
			break;
		case 124:
			// first_install defaults to true when the key is absent, so a fresh install with
			// showTips set creates the groups. Writing false afterwards stops later 124 messages
			// from creating them again.
			if (activity.prefs.getBoolean(
					"first_install", true)
					&& activity.showTips) {
				GroupShortcut_Activity.createGroup(activity,
						activity.getString(R.string.group_info));
				GroupShortcut_Activity.createGroup(activity,
						activity.getString(R.string.group_learn));
				GroupShortcut_Activity.createGroup(activity,
						activity.getString(R.string.group_life));
				activity.prefs
						.edit()
						.putBoolean(
								"first_install",
								false).commit();
			}
			break;
		}
	}
}
