/*
 * Forwards each registered Wi-Fi broadcast to the activity's handler as a WifiEventTask instead of
 * acting in onReceive, so the work runs later on the handler's thread.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiGraphScanReceiver extends BroadcastReceiver {
    
    final WifiGraphActivity activity;
    
    public WifiGraphScanReceiver(WifiGraphActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handler.post(new WifiEventTask(this, intent));
    }

}
