/*
 * Deletes one user app's file. It records the entry's summary and row index, shows a progress
 * dialog, sets mode to actionDeleteFile and runs the activity on a new thread. SysAppHandler later
 * removes that row from userAppAdapter and updates the count.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.LoadingDialog;

class RunSecondTaskListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final int sortOrder;
	final ActionPopup adapter;

	RunSecondTaskListener(SysAppConstrictListActivity activity,
			AppEntry appItem,  int sortOrder, ActionPopup adapter) {
		this.activity = activity;
		this.appItem = appItem;
		this.sortOrder = sortOrder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		activity.filePath = appItem.getSummary();
		// SysAppHandler removes this row index from userAppAdapter when the worker finishes,
		// whatever the reported result.
		activity.pendingAction = sortOrder;

		// If a dialog already exists, it is reused and keeps its earlier message.
		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity.activity, activity.getString(R.string.delete_file_dialog_info));
		}
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();

		activity.mode = activity.actionDeleteFile;

		new Thread(activity).start();
		adapter.dismiss();
	}

}
