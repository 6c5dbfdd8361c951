/*
 * Starts the remount step for the system-app screen. It makes the cancel, confirm and scan buttons
 * visible, shows a non-cancelable progress dialog, sets mode to actionRemount and runs
 * activity.activity on a new thread. SysAppHandler then loads the list on message 1 or reports a
 * root or remount failure.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Button;

import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

class StartupScanListener implements View.OnClickListener {
	final SysAppConstrictListActivity activity;
	final AlertDialogBuilder adapter;

	StartupScanListener(SysAppConstrictListActivity activity,AlertDialogBuilder adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((Button) activity.findViewById(R.id.uninstall_cancle_btn)).setVisibility(View.VISIBLE);
		((Button) activity.findViewById(R.id.uninstall_confirm_btn)).setVisibility(View.VISIBLE);
		((Button) activity.findViewById(R.id.uninstall_scan_btn)).setVisibility(View.VISIBLE);
		if (activity.progressDialog == null) {
			// This dialog is built without a message text, unlike the dialogs the other listeners
			// create.
			activity.progressDialog = new LoadingDialog(activity.activity);
		}
		
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		
		// With actionRemount set, a reply of 1 makes SysAppHandler switch to actionSort and start
		// SysAppLoader.
		activity.mode = activity.actionRemount;

		new Thread((Runnable) activity.activity).start();
		adapter.dismiss();
	}

}
