/*
 * Shows a non-cancelable loading dialog on the Uninstaller and starts a new UninstallerBackupTask.
 * UninstallerHandler closes the dialog when it receives message 562 or 563.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.util.LoadingDialog;

class ReloadListener implements View.OnClickListener {

	final Uninstaller uninstaller;

	ReloadListener(Uninstaller uninstaller) {
		this.uninstaller = uninstaller;
	}

	@Override
	public void onClick(View v) {

		// The dialog is built once and reused. Cancellation is switched off only when it is first
		// created.
		if (uninstaller.waitDialog != null) {
			uninstaller.waitDialog.show();
		} else {
			uninstaller.waitDialog = new LoadingDialog(uninstaller,
					R.string.uninstaller_string4);
			uninstaller.waitDialog.setCancelable(false);
			uninstaller.waitDialog.show();
		}

		new UninstallerBackupTask(uninstaller).execute();
	}

}
