/*
 * Finishes the owning activity and then dismisses the dialog the button sits in.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class FinishActivityListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AlertDialogBuilder dialog;

	FinishActivityListener(SysAppConstrictListActivity activity,
			 AlertDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		dialog.dismiss();
	}

}
