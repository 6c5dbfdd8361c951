/*
 * Asks AppHelper.uninstallApp to remove the stored package, using the Uninstaller as context, and
 * then dismisses the action popup that offered the option.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.opdatools.AppHelper;

class OpdaToolsRemoveListener implements View.OnClickListener {

	final Uninstaller uninstaller;
	final String packageName;
	final ActionPopup adapter;

	OpdaToolsRemoveListener(Uninstaller uninstaller, String packageName,
			ActionPopup adapter) {
		this.uninstaller = uninstaller;
		this.packageName = packageName;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppHelper.uninstallApp(uninstaller, packageName);
		adapter.dismiss();
	}

}
