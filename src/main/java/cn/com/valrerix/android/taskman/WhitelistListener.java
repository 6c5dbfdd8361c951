/*
 * Long-press menu action that adds the selected process's package to the auto-close list, the list
 * StopAllServiceForScreen uses in role "0". It shows an already-exists toast instead when the
 * package is already stored, and dismisses the popup either way.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.taskman.manager.AutoCloseListStore;

class WhitelistListener implements View.OnClickListener {
	final ProcessActivity activity;
	final int position;
	final ActionPopup dialog;

	WhitelistListener(ProcessActivity activity, int position,
			ActionPopup dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		AutoCloseListStore listStore = new AutoCloseListStore(
				activity);
		String packageName = ((ProcessInfo) ProcessActivity.processList.get(position))
				.getPackageName();
		// Checking first means addAutoClosePackage is only called for a package not yet stored.
		if (listStore.isAutoClosePackage(packageName)) {
			Toast.makeText(activity, R.string.alreay_exists,
					Toast.LENGTH_SHORT).show();
		} else {
			listStore.addAutoClosePackage(packageName);
			Toast.makeText(activity, R.string.kill_in_role,
					Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
