/*
 * Passes the stored name to AppHelper.launchApp, with the Uninstaller as context, and then closes
 * the action popup the click came from.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.opdatools.AppHelper;

class OpdaToolsAddListener implements View.OnClickListener {

	final Uninstaller uninstaller;
	final String name;
	final ActionPopup adapter;

	OpdaToolsAddListener(Uninstaller uninstaller, String name, ActionPopup adapter) {
		this.uninstaller = uninstaller;
		this.name = name;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppHelper.launchApp(uninstaller, name);
		adapter.dismiss();
	}

}
