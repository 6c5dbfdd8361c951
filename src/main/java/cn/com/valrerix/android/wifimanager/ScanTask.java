/*
 * Timer task that asks the analysis activity's WifiManager for a fresh scan on each tick; results
 * come back later as a broadcast.
 */
package cn.com.valrerix.android.wifimanager;

import java.util.TimerTask;

class ScanTask extends TimerTask {

    final WifiAnalysisActivity activity;

    ScanTask(WifiAnalysisActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.wifiManager.startScan();
    }

}
