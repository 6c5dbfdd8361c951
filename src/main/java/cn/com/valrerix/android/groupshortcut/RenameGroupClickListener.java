/*
 * Creates a new group from the text field's current content via createGroup, shows the done toast
 * and dismisses the dialog.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class RenameGroupClickListener implements View.OnClickListener {
	private final GroupShortcut_Activity activity;
	private final EditText input;
	private final AlertDialogBuilder dialog;
	
	RenameGroupClickListener(GroupShortcut_Activity activity, EditText input, AlertDialogBuilder dialog) 
	{
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		activity.state = 200;
		// The text is passed as typed, with no trimming or empty check.
		String name = input.getText().toString();
		GroupShortcut_Activity.createGroup(activity, name);
		Toast.makeText(
				activity,
				R.string.groups_done_toast,
				Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}
	
}
