/*
 * Timer task whose each run asks the graph activity's Wi-Fi manager to start a fresh scan.
 */
package cn.com.valrerix.android.wifimanager;

import java.util.TimerTask;

class GraphScanTask extends TimerTask {
    final WifiGraphActivity activity;

    GraphScanTask(WifiGraphActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.wifiManager.startScan();
    }
}
