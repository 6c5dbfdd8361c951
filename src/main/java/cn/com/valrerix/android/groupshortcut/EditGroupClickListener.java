/*
 * Handles the popup action that edits one shortcut of the selected group. It puts that shortcut in
 * SelectedItemStore, where Modify_Shortcut_activity reads it in onCreate, then opens that activity
 * with request code 1000 and closes the popup.
 */
package cn.com.valrerix.android.groupshortcut;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.groupshortcut.b.SelectedItemStore;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.dashi.util.ActionPopup;

class EditGroupClickListener implements android.view.View.OnClickListener {
	final GroupShortcut_Activity activity;
	final int pos;
	final ActionPopup dialog;

	EditGroupClickListener(GroupShortcut_Activity activity, int pos,
			ActionPopup dialog) {
		super();
		this.activity = activity;
		this.pos = pos;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The store must be filled before the activity starts, because the editor reads it only
		// once in onCreate; pos indexes the items of the group currently selected in the shared
		// groupAdapter.
		SelectedItemStore.setSelectedInfo((ShortcutInfo) GroupShortcut_Activity.groupAdapter.getSelectedGroup().getItems().get(pos));

		Intent mintent = new Intent();
		mintent.setClass(activity, Modify_Shortcut_activity.class);
		activity.startActivityForResult(mintent, 1000);
		dialog.dismiss();
	}

}
