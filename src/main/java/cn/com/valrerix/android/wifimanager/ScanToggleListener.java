/*
 * Dialog click listener that, for any button pressed, builds a WifiApController from the graph
 * activity's activity field and switches the access point on.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.DialogInterface;

class ScanToggleListener implements DialogInterface.OnClickListener {

    final WifiGraphActivity activity;

    ScanToggleListener(WifiGraphActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        new WifiApController(activity.activity).setApEnabled(true);

    }
}
