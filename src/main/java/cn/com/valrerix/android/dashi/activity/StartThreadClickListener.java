/*
 * Click handler that starts ProfileFetchRunnable on a new thread, passing this listener so the
 * runnable can reach page and dialog. It then dismisses the dialog right away, without waiting for
 * the thread.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

/**
 * Starts the background request and dismisses the dialog.
 */
class StartThreadClickListener implements android.view.View.OnClickListener {

	final UserCenterView page;
	final AlertDialogBuilder dialog;

	StartThreadClickListener(UserCenterView page, AlertDialogBuilder alertdialogbuilder) {
		this.page = page;
		dialog = alertdialogbuilder;
	}

	@Override
	public void onClick(View view) {
		(new Thread(new ProfileFetchRunnable(this))).start();
		dialog.dismiss();
	}

}
