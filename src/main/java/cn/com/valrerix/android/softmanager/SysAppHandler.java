/*
 * Receives results from the system-app worker thread and moves the screen along a flow driven by
 * activity.mode. A successful remount switches to actionSort and loads the list. A finished backup
 * switches to actionInstall and starts the worker again. The install step uninstalls the entry at
 * pendingAction once its apk file is gone. Move and delete results close the progress dialog and
 * show a toast or remove the row.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.startupmanager.util.RootUtil;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;

class SysAppHandler extends Handler {
	final SysAppConstrictListActivity activity;

	SysAppHandler(SysAppConstrictListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// In remount mode, 1 means success, 2 means root access failed, and any other value means
		// the partition could not be remounted; both failures hide the main view.
		if (activity.mode == activity.actionRemount) {
			if (msg.what == 1) {
				activity.mode = activity.actionSort;
				new SysAppLoader( 
						activity).execute();
			} else if (msg.what == 2) {
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				activity.findViewById(R.id.uninstall_main_view).setVisibility(View.GONE);
				
				LogUtil.showRootFailure(activity.activity);
			}else {
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				activity.findViewById(R.id.uninstall_main_view).setVisibility(View.GONE);
				
				(Toast.makeText(activity.activity, R.string.msg_failed_to_remount_partition,
						Toast.LENGTH_LONG)).show();

			}

		} else if (activity.mode == activity.actionInstall) {
			// The dialog is nulled here for every install result, so the null checks in the 2 and
			// fallback branches below always find null.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (msg.what == 1) {

				if (activity.sysAppAdapter != null) {


					// pendingAction was set from sortOrder by RunAdapterTaskListener or
					// RunSortedTaskListener and is used as a row index here.
					AppEntry entry = (AppEntry) activity.sysAppAdapter
							.getItem(activity.pendingAction);
					File apkFile = new File(entry.getSummary());
					// The uninstall runs only when no file exists at the entry's summary path;
					// otherwise the user gets msg_apk_exist and the row stays.
					if (!apkFile.exists()) {
						final int result = RootUtil.uninstallPackage(entry
								.getPath());
						// Only a result of 1 from RootUtil removes the row, updates the apk
						// counter and shows the success toast. Other results change nothing on
						// screen.
						if (result == 1 && activity.sysAppAdapter != null) {
							activity.sysAppAdapter
									.removeItem(activity.pendingAction);
							activity.sysAppAdapter.notifyDataSetChanged();
							activity.countText
									.setText(activity.getString(
											R.string.apk_counter, activity.sysAppAdapter
													.getCount()));

							Toast.makeText(activity.activity,
									R.string.msg_uninstall_success,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity.activity,
								R.string.msg_apk_exist, Toast.LENGTH_SHORT)
								.show();
					}
				}
				// filePath is cleared after any message 1, whether or not the uninstall ran.
				activity.filePath = null;
			} else if (msg.what == 2) {
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				LogUtil.showRootFailure(activity.activity);
			} else {
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				(Toast.makeText(activity.activity, R.string.msg_failed_to_remount_partition,
						Toast.LENGTH_LONG)).show();

			}

		} else if (activity.mode == activity.actionBackup) {


			// 404 is the only failure code in backup mode. Any other value counts as success and
			// leads to the install step.
			if (msg.what == 404) {
				Toast.makeText(activity, R.string.backup_fail, Toast.LENGTH_SHORT).show();
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				return;
			}else {
				Toast.makeText(activity, R.string.backup_success, Toast.LENGTH_SHORT).show();
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// Because the dialog was just set to null, this always builds a fresh non-cancelable
			// dialog with the backup_install text.
			if(activity.progressDialog == null){
				activity.progressDialog = new LoadingDialog(
						activity.activity,
						R.string.backup_install);

				activity.progressDialog.setCancelable(false);
				activity.progressDialog.show();
			}
			
			// Switching to actionInstall before the new thread starts makes the worker's next
			// message land in the install branch.
			activity.mode = activity.actionInstall;
			 new Thread(activity).start();

		} else if (activity.mode == activity.actionMoveToSystem) {

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// 1 means the apk was moved; any other value shows the error toast. There is no
			// separate root-failure case here.
			if (msg.what == 1) {
				Toast.makeText(activity, R.string.move_apk_to_system_success, Toast.LENGTH_SHORT).show();				
				
			} else {
				Toast.makeText(activity, R.string.move_apk_to_system_error, Toast.LENGTH_SHORT).show();
				
			}

		} else if (activity.mode == activity.actionDeleteFile) {

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// msg.what is not checked in delete mode; the row at pendingAction is removed for
			// every message, and the user-app counter is updated.
			if (activity.userAppAdapter != null) {
				activity.userAppAdapter.removeItem(activity.pendingAction);
				activity.userAppAdapter.notifyDataSetChanged();
				activity.countText.setText(activity.getString(R.string.user_app_counter,
						activity.userAppAdapter.getCount()));
			}
		}
	}

}
