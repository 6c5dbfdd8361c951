/*
 * Starts the stored intent from the TapLauncher and then dismisses its popup. A failed start is
 * only printed, so the popup closes either way.
 */
package cn.com.valrerix.android.groupshortcut;

import android.content.Intent;
import android.view.View;

class ShortcutLaunchClickListener implements View.OnClickListener {
	private final TapLauncher launcher;
	private final Intent intent;
	
	ShortcutLaunchClickListener(TapLauncher launcher, Intent intent)
	{
		this.launcher = launcher;
		this.intent = intent;
	}

	public void onClick(View arg0) {
		try {
			launcher.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		launcher.popup.dismiss();
	}

}
