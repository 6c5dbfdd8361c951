/*
 * Starts the same move-to-system run as RunTaskListener, but from an ActionPopup. It sets filePath
 * from the entry's summary, shows the progress dialog, sets mode to actionMoveToSystem, starts the
 * activity on a new thread and dismisses the popup.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.LoadingDialog;

class RunThirdTaskListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final ActionPopup adapter;

	RunThirdTaskListener(SysAppConstrictListActivity activity,
			AppEntry appItem, ActionPopup adapter) {
		this.activity = activity;
		this.appItem = appItem;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		activity.filePath = appItem.getSummary();

		if (activity.progressDialog == null) {
			activity.progressDialog = new LoadingDialog(activity.activity,
					activity.getString(R.string.move_to_system_info));
		}

		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();

		// Mode is set before the thread starts so the result message reaches the move-to-system
		// branch of SysAppHandler.
		activity.mode = activity.actionMoveToSystem;

		new Thread(activity).start();
		adapter.dismiss();
	}

}
