/*
 * Finishes the TapLauncher activity when its popup window is dismissed, so closing the popup ends
 * that screen.
 */
package cn.com.valrerix.android.groupshortcut;

import android.widget.PopupWindow;

class DismissFinishListener implements PopupWindow.OnDismissListener {
	private final TapLauncher launcher;
	
	DismissFinishListener(TapLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	public void onDismiss() {
		launcher.finish();
	}
}
