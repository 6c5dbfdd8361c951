/*
 * Positive-button callback of the network-error dialog. It opens the platform's wireless settings
 * screen through the checker's context and logs any failure instead of throwing it.
 */
package cn.com.valrerix.opdatools.main;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.valrerix.opdatools.log.Logger;

/**
 * 打开网络设置的侦听器.
 */
class SettingsListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	
	SettingsListener(UpdateChecker uc) { checker = uc; }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try {		    	
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
			// NEW_TASK lets the settings screen start even when the checker's context is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.setAction(Intent.ACTION_VIEW);    		
			checker.context.startActivity(intent);
		} catch (Exception e) {	
			Logger.logError(e);
		}
	}
}
