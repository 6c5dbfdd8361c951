/*
 * Starts a backup of one system app. It stores the entry's path, row index and summary on the
 * activity, shows a progress dialog, sets mode to actionBackup and runs the activity on a new
 * thread. SysAppHandler then reports the result and switches to the install step.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.LoadingDialog;

class RunAdapterTaskListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final int sortOrder;
	final ActionPopup adapter;

	RunAdapterTaskListener(SysAppConstrictListActivity activity,
			AppEntry appItem, int sortOrder, ActionPopup adapter) {
		this.activity = activity;
		this.appItem = appItem;
		this.sortOrder = sortOrder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		activity.packageName = appItem.getPath();
		// pendingAction is later used by SysAppHandler as the row index in sysAppAdapter when it
		// removes the uninstalled entry.
		activity.pendingAction = sortOrder;
		activity.filePath = appItem.getSummary();
		
		// An existing dialog is reused with whatever message it was built with.
		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity.activity, activity
					.getString(R.string.backup_run));
		}
		
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		
		// SysAppHandler chooses its branch from mode, so mode must be set before the worker thread
		// starts.
		activity.mode = activity.actionBackup;

		new Thread(activity).start();
		adapter.dismiss();
	}

}
