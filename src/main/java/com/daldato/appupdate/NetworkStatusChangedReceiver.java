/*
 * Handles connectivity-change broadcasts. Every such broadcast asks UpdateManager to schedule an
 * update check, whether the network came up or went down. When the broadcast reports a connection
 * and the stored pref-need-redownload flag is true, it also sets a wake-up alarm. That alarm sends
 * a DOWNLOAD_RETRY service intent five seconds later. Broadcasts with any other action are
 * ignored.
 */
package com.daldato.appupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {
    /**
     * A copy of UpdateConfig.debug taken when the class initialises.
     */
    private static final boolean DEBUG = UpdateConfig.debug;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            UpdateManager.getInstance(context).scheduleCheck();
            if (DEBUG) {
                Log.d("NetworkStatusChangedReceiver", "Check update scheduled");
            }
            // Both extras default to false, so a broadcast without noConnectivity counts as
            // connected; isFailover is only logged.
            boolean isFailover = intent.getBooleanExtra("isFailover", false);
            boolean noNetwork = intent.getBooleanExtra("noConnectivity", false);
            if (DEBUG) {
                Log.d("NetworkStatusChangedReceiver",
                        "Receive network status chaned broadcast, failover:"
                        + isFailover + ", noNetwork:" + noNetwork);
            }
            if (!noNetwork) {
                if (Prefs.getBoolean(context, "pref-need-redownload",
                        false)) {
                    if (DEBUG) {
                        Log.d("NetworkStatusChangedReceiver",
                                "Schedule re-download");
                    }
                    // We should re-download, do it after a delay
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    Intent downloadRetryIntent = new Intent(
                            "com.daldato.appupdate.intent.DOWNLOAD_RETRY");
                    // Limiting the intent to this app's package means only its own service can
                    // match it.
                    downloadRetryIntent.setPackage(context.getPackageName());
                    // FLAG_CANCEL_CURRENT cancels the retry PendingIntent made by an earlier
                    // broadcast before creating a new one.
                    PendingIntent pendingIntent = PendingIntent.getService(
                            context, 0, downloadRetryIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    // Retry the download after 5 seconds
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 5000, pendingIntent);
                }
            }

        }
    }

}
