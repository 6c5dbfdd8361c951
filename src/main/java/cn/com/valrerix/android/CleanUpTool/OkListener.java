/*
 * Button handler for plain alerts; pressing it does nothing beyond the dialog's own closing.
 */
package cn.com.valrerix.android.CleanUpTool;

import android.content.DialogInterface;

class OkListener implements android.content.DialogInterface.OnClickListener {
	final CleanUpActivity activity;

	OkListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
