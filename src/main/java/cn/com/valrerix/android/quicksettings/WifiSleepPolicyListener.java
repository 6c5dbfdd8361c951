/*
 * Dialog callback for the Wi‑Fi sleep policy picker: the tapped item index is written as
 * WIFI_SLEEP_POLICY, then the dialog closes.
 */
package cn.com.valrerix.android.quicksettings;

import android.content.DialogInterface;
import android.provider.Settings;

class WifiSleepPolicyListener implements android.content.DialogInterface.OnClickListener{
	final QuickSettingActivity activity;

	WifiSleepPolicyListener(QuickSettingActivity activity){
		
        this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which is stored unchanged, so tapping item 0 writes policy value 0.
		Settings.System.putInt(activity.getContentResolver(),Settings.System.WIFI_SLEEP_POLICY, which);
		dialog.dismiss();
		
	}
}
