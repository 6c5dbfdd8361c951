/*
 * Handles one Wi-Fi broadcast for the graph tab on the handler's thread. A scan-results broadcast
 * copies the WifiManager's current results onto the activity and refreshes its UI. A Wi-Fi state
 * change starts a scan if Wi-Fi is now enabled, then refreshes. Other actions, such as a network
 * state change, and a null intent do nothing.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiEventTask implements Runnable {
    final Intent intent;
    final WifiGraphScanReceiver receiver;
    
    WifiEventTask(WifiGraphScanReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        if(intent != null) {
            final String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                receiver.activity.scanResults = receiver.activity.wifiManager.getScanResults();
                receiver.activity.ui.refresh();

            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    // Requesting a scan as soon as Wi-Fi is enabled fills the graph without
                    // waiting for the next timer tick.
                    receiver.activity.wifiManager.startScan();
                }

                final int previousState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (previousState == WifiManager.WIFI_STATE_ENABLING) {
                }
                
                receiver.activity.ui.refresh();
            }
        }
    }
}
