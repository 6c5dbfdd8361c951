/*
 * Moves one app into the system area from a confirmation dialog. It stores the entry's summary as
 * filePath, shows a non-cancelable progress dialog, sets mode to actionMoveToSystem, runs the
 * activity on a thread and closes the dialog.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

class RunTaskListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final AlertDialogBuilder dialog;

	RunTaskListener(SysAppConstrictListActivity activity, AppEntry appItem,
			AlertDialogBuilder dialog) {
		this.activity = activity;
		this.appItem = appItem;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Only filePath is set; packageName and pendingAction keep their previous values.
		activity.filePath = appItem.getSummary();

		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity.activity,
					activity.getString(R.string.move_to_system_info));
		}

		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();

		// In this mode, SysAppHandler shows a success toast for message 1 and an error toast for
		// any other value.
		activity.mode = activity.actionMoveToSystem;
		
		new Thread(activity).start();
		dialog.dismiss();
	}

}
