/*
 * Logs every received action when debug logging is on. After the device finishes booting, it asks
 * UpdateManager to schedule an update check, and any other action is only logged.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PowerOnReceiver extends BroadcastReceiver {
    /**
     * A copy of UpdateConfig.debug taken when the class initialises.
     */
    private static final boolean DEBUG = UpdateConfig.debug;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (DEBUG) {
            Log.v("PowerOnReceiver", "Receive broadcast, action:" + action);
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            UpdateManager.getInstance(context).scheduleCheck();
            if (DEBUG) {
                Log.d("PowerOnReceiver", "Check update scheduled");
            }
        }
    }

}
