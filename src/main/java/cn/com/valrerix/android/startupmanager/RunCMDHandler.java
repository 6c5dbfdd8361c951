/*
 * Handles the single message from RunCMDActivity's worker. It dismisses and clears the dialog,
 * then finishes the activity with result code 235. The result intent carries the list position and
 * the RootUtil result, which BootManagerActivity.onActivityResult interprets.
 */
package cn.com.valrerix.android.startupmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RunCMDHandler extends Handler {
	final RunCMDActivity activity;

	RunCMDHandler(RunCMDActivity runCMDActivity) {
		activity = runCMDActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
		Intent intent2 = new Intent();
		intent2.putExtra("position", activity.position);
		intent2.putExtra("result", msg.what);
		// 235 must match the check in BootManagerActivity.onActivityResult, or the toggle is
		// ignored.
		activity.setResult(235, intent2);
		activity.finish();
	}
}
