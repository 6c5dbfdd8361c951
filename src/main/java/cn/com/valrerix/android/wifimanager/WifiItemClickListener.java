/*
 * Starts a connect-or-edit activity for the tapped scan result, passing the result as an extra. If
 * starting it throws, for instance because no installed app handles the action, it opens
 * ConnectLibActivity to offer the plugin install instead.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener {

    final WifiAnalysisView view;
    
    WifiItemClickListener(WifiAnalysisView wifiAnalysisView) {
        view = wifiAnalysisView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes scanResults directly, which lines up with the adapter because its
        // getCount is that list's size.
        if (this.view.activity.scanResults != null && this.view.activity.scanResults.size() > 0) {
            try {
                final Intent intent = new Intent("com.farproc.wifi.connecter.action.CONNECT_OR_EDIT");
                intent.putExtra("com.farproc.wifi.connecter.extra.HOTSPOT", (ScanResult) this.view.activity.scanResults.get(position));
                this.view.activity.startActivity(intent);
            } catch (Exception e) {
                this.view.activity.startActivity(new Intent(this.view.activity, ConnectLibActivity.class));
            }
        }
    }
}
