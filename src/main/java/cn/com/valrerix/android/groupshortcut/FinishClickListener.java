/*
 * Closes the AppInstallListener_Activity on any click, whichever view it is attached to.
 */
package cn.com.valrerix.android.groupshortcut;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	private final AppInstallListener_Activity activity;
	
	FinishClickListener(AppInstallListener_Activity activity)
	{
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.finish();
	}
}
