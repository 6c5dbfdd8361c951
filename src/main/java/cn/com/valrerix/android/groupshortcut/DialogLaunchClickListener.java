/*
 * Starts the stored intent from the TapLauncher and then dismisses its popup. A failed start is
 * only printed, so the popup closes either way.
 */
package cn.com.valrerix.android.groupshortcut;

import android.content.Intent;
import android.view.View;

class DialogLaunchClickListener implements View.OnClickListener {
	private final TapLauncher launcher;
	private final Intent intent;
	
	DialogLaunchClickListener(TapLauncher launcher, Intent intent)
	{
		this.launcher = launcher;
		this.intent = intent;
	}
	
	public void onClick(View v) {
		try {
			launcher.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		launcher.popup.dismiss();
	}
}
