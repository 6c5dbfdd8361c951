/*
 * Positive-button handler for confirm dialogs: it carries the mode chosen when the dialog was
 * built and starts a CleanUpTask with it when pressed.
 */
package cn.com.valrerix.android.CleanUpTool;

import android.content.DialogInterface;

class ConfirmListener implements android.content.DialogInterface.OnClickListener {
	final CleanUpActivity activity;
	final CleanUpMode mode;

	ConfirmListener(CleanUpActivity activity, CleanUpMode mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startTask(this.mode);
	}
}
