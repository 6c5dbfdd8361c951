/*
 * Does the same backup start as RunAdapterTaskListener: it stores path, row index and summary,
 * shows a progress dialog, sets mode to actionBackup and runs the activity on a thread. It is
 * wired to an AlertDialogBuilder instead of a popup, so it dismisses that dialog.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

class RunSortedTaskListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final int sortOrder;
	final AlertDialogBuilder dialog;

	RunSortedTaskListener(SysAppConstrictListActivity activity,
			AppEntry appItem, int sortOrder, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.appItem = appItem;
		this.sortOrder = sortOrder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.packageName = appItem.getPath();
		// The row index must be set here; after the backup, SysAppHandler's install branch reads
		// it to find and remove the entry.
		activity.pendingAction = sortOrder;
		activity.filePath = appItem.getSummary();
		
		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity.activity, activity
					.getString(R.string.backup_run));
		}
		
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		
		// Setting actionBackup before starting the thread routes the worker's first message to the
		// backup branch of SysAppHandler.
		activity.mode = activity.actionBackup;

		new Thread(activity).start();
		dialog.dismiss();
	}

}
