/*
 * Click handler that puts the installer into mode 3 and then closes the popup it was opened from.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class ApkInstallCancelListener implements View.OnClickListener {

	final ApkInstaller installer;
	final ActionPopup dialog;
	
	ApkInstallCancelListener(ApkInstaller i, ActionPopup d) {
		installer = i;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		installer.setMode(3);
		dialog.dismiss();
	}
}
