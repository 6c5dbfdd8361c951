/*
 * Finishes AppInstallListener_Activity when it receives message code 0. Every other code is
 * ignored, and the base handler still runs afterwards.
 */
package cn.com.valrerix.android.groupshortcut;

import android.os.Handler;
import android.os.Message;

class FinishMessageHandler extends Handler {
	private final AppInstallListener_Activity activity;
	
	FinishMessageHandler(AppInstallListener_Activity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.finish();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
