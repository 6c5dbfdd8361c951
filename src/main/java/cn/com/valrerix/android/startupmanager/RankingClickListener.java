/*
 * Confirm-button action of the ranking dialog. It stores the checkbox state under
 * ranking_notification, then starts a BootTimeTask if the box is checked or hides the ranking line
 * if not, and finally dismisses the dialog. BootManagerActivity.onCreate reads the stored flag to
 * decide whether to start the task on its next launch.
 */
package cn.com.valrerix.android.startupmanager;

import android.view.View;
import android.widget.CheckBox;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class RankingClickListener implements View.OnClickListener {
	final BootManagerActivity activity;
    final CheckBox checkBox;
    final AlertDialogBuilder dialog;

    RankingClickListener(
			BootManagerActivity bootManagerActivity_, CheckBox checkBox_,
			AlertDialogBuilder alertDialogBuilder) {
        this.activity = bootManagerActivity_;
		this.checkBox = checkBox_;
		this.dialog = alertDialogBuilder;
	}

	@Override
	public void onClick(View v) {

		activity.prefs.edit().putBoolean("ranking_notification",
				checkBox.isChecked()).commit();

		if (checkBox.isChecked()) {
			new BootTimeTask(activity).execute(new Void[] {});
		} else {
			activity.usedTimeView.setVisibility(View.GONE);
		}

		dialog.dismiss();
	}
}
