/*
 * Long-press menu action that opens the system uninstall screen for the package at the stored
 * position, using an ACTION_DELETE intent with a package: URI, then dismisses the popup.
 */
package cn.com.valrerix.android.taskman;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class UninstallListener implements View.OnClickListener {
	final ProcessActivity activity;
	final int position;
	final ActionPopup dialog;

	UninstallListener(ProcessActivity activity, int position, ActionPopup dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// For example, package com.example.app gives the URI package:com.example.app.
		Uri packageURI = Uri
				.parse("package:"
						+ ((ProcessInfo) ProcessActivity.processList.get(position)).getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		activity.startActivity(uninstallIntent);
		dialog.dismiss();

	}
}
