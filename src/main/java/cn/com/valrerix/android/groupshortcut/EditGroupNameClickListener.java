/*
 * Opens a dialog prefilled with the name of the selected entry of the group at position in the
 * static group adapter, showing the default group icon. OK passes the entry, the text field and
 * the dialog to RenameClickListener; cancel only closes the dialog. The popup that opened this is
 * dismissed right after the dialog is shown.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.util.AlertDialogBuilder;

class EditGroupNameClickListener implements View.OnClickListener {
	final GroupShortcut_Activity activity;
	private final int position;
	private final ActionPopup finisher;
	
	EditGroupNameClickListener(GroupShortcut_Activity activity, int position, ActionPopup finisher)
	{
		this.activity = activity;
		this.position = position;
		this.finisher = finisher;
	}
	
	public void onClick(View arg0) {
		// position must be a valid index in the static groupAdapter; the entry edited is the
		// ShortcutEntry returned by getSelectedEntry for that GroupInfo.
		ShortcutEntry groupInfo = ((GroupInfo) GroupShortcut_Activity.groupAdapter.getItem(position)).getSelectedEntry();
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
		dialog.setTitle(R.string.menu_edit_group);
		View view = View.inflate(activity, R.layout.create_group_dialog, null);
		ImageView icon = (ImageView) view.findViewById(R.id.group_icon);
		EditText input = (EditText) view.findViewById(R.id.group_name);
		
		icon.setImageResource(R.drawable.default_group_item_icon);
		input.setText(groupInfo.getName());
		
		dialog.setView(view);
		dialog.setPositiveButton(R.string.common_ok, new RenameClickListener(this, groupInfo, input, dialog));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
		finisher.dismiss();
	}

}
