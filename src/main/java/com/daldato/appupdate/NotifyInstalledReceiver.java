/*
 * Starts AppUpdateService when it receives the NOTIFY_INSTALLED action and ignores any other
 * action. The explicit service intent carries no extras, so the service gets no data from the
 * broadcast.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotifyInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.daldato.appupdate.intent.NOTIFY_INSTALLED".equals(action)) {
            if (UpdateConfig.debug) {
                Log.d("NotifyInstalledReceiver", "got an " + action);
            }
            Intent serviceIntent = new Intent(context, AppUpdateService.class);
            context.startService(serviceIntent);
        }

    }

}
