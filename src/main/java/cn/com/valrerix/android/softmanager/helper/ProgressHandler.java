/*
 * Applies ApkBackupTask's messages on the handler's looper thread, reading and updating the task's
 * dialog and counters directly. Dialog changes happen only while the task holds a dialog and
 * showProgress is set.
 */
package cn.com.valrerix.android.softmanager.helper;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.optimizebox.pad.R;

class ProgressHandler extends Handler {
	final ApkBackupTask task;

	ProgressHandler(ApkBackupTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // copy progress of the current apk
			if (task.progressDialog != null && task.showProgress) {
				int p = (int) msg.getData().getLong("value");
				task.progressDialog.setProgress(p);
			}
			break;
		// Completion of each app drives the secondary bar as a percentage of apps done; e.g. 3 of
		// 8 gives 37, and lists of more than 100 apps pin it at 100.
		case 3:
			task.completedCount++;
			if (task.progressDialog != null && task.showProgress) {
				task.progressDialog.setSecondaryProgress(task.apps.size() <= 100 ? task.completedCount * 100
						/ task.apps.size()
						: 100);
			}
			break;
		case 1: // end
			if (task.progressDialog != null && task.showProgress) {
				task.progressDialog.dismiss();
				task.progressDialog = null;

				// show result
				task.showMessage(String.format(task.context.getString(R.string.hint_backup_apk_result),
						task.apps.size(), task.backupDir));
			}
			// Runs even without a dialog, releasing the app list; the result message above reports
			// apps.size(), the number requested rather than the number copied.
			task.apps = null;
			break;
		case 2: // something went wrong
			if (task.progressDialog != null && task.showProgress) {
				task.progressDialog.dismiss();
				task.progressDialog = null;
				task.showMessage(task.context.getString(R.string.hint_backup_apk_fail));
			}
			break;
		case 4:
			if (task.progressDialog != null && task.showProgress) {
				String appName = msg.getData().getString("name");
				task.progressDialog.setMessage(String.format(
						task.context.getString(R.string.hint_backup_apk_processing), appName));
				task.progressDialog.setProgress(0);
				task.progressDialog.setMax(100);
			}
			break;
		}
	}
}
