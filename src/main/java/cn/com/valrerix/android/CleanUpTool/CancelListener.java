/*
 * Dialog negative-button handler that keeps the activity but does nothing when pressed, so the
 * dialog just closes.
 */
package cn.com.valrerix.android.CleanUpTool;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnClickListener {
	final CleanUpActivity activity;

	CancelListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
