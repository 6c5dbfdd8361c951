/*
 * Asks ShortcutCreator for a home-screen shortcut to the group. The shortcut targets the
 * TapLauncher class in this package and carries the group's id. The popup is then dismissed.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.util.BitmapUtils;
import cn.com.valrerix.android.util.ShortcutCreator;

class CreateShortcutClickListener implements View.OnClickListener {
	private final GroupShortcut_Activity activity;
	private final ShortcutEntry groupInfo;
	private final ActionPopup finisher;
	
	CreateShortcutClickListener(GroupShortcut_Activity activity, ShortcutEntry groupInfo, ActionPopup finisher)
	{
		this.activity = activity;
		this.groupInfo = groupInfo;
		this.finisher = finisher;
	}
	
	public void onClick(View arg0) {
		activity.state = 200;
		// With no stored icon bytes the default group drawable is used; otherwise the bytes are
		// decoded into a bitmap for the icon.
		if (groupInfo.getIconBytes() == null)
			ShortcutCreator.createShortcut(
					activity,
					activity.getPackageName(),
					groupInfo.getName(),
					"cn.com.valrerix.android.groupshortcut.TapLauncher",
					R.drawable.default_group_item_icon, groupInfo.getId().intValue());
		else
			ShortcutCreator.createShortcut(
					activity,
					activity.getPackageName(),
					groupInfo.getName(),
					"cn.com.valrerix.android.groupshortcut.TapLauncher",
					BitmapUtils.bytesToBitmap(groupInfo.getIconBytes()),
					groupInfo.getId().intValue());
		finisher.dismiss();
	}

}
