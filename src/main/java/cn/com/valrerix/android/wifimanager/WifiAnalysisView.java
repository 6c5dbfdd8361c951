/*
 * Keeps the analysis tab's widgets in step with state held on WifiAnalysisActivity. The
 * constructor creates the list adapter and looks up the status icon and progress bar.
 * setupListView wires the list to that adapter and a click listener. refresh redraws the
 * connection header and the list from the activity's connection flags, status text and scan
 * results.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.net.wifi.WifiInfo;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valrerix.android.wifimanager.util.DebugLog;

class WifiAnalysisView {

    final WifiAnalysisActivity activity;
    
    private ListView listView;
    private WifiListAdapter adapter;
    private ImageView statusIcon;
    private ProgressBar progressBar;
    
    public WifiAnalysisView(WifiAnalysisActivity activity) {
        this.activity = activity;

        adapter = new WifiListAdapter(this);
        
        statusIcon = (ImageView)activity.findViewById(R.id.status_icon);
        progressBar = (ProgressBar)activity.findViewById(R.id.progress_bar);
    }

    public void refresh() {
        DebugLog.log("mIsConnected--" + activity.isConnected +
                "--mIsConnecting" + activity.isConnecting +
                 "--mDescribe--" + activity.statusText);
        
        // When connected but the connection info has no SSID or BSSID yet, refresh returns before
        // touching any widget, so the previous display stays until the next call.
        if(activity.isConnected) {
            final String ssid = activity.wifiManager.getConnectionInfo().getSSID();
            final String bssid = activity.wifiManager.getConnectionInfo().getBSSID();
            
            if(ssid == null || bssid == null) {
                return;
            }
        }
        
        // The progress spinner and the status icon share one slot: exactly one of them is visible,
        // chosen by isConnecting.
        if(activity.isConnecting) {
            progressBar.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
        }
        
        final WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo();

        if (activity.isConnected) {
            ((TextView)activity.findViewById(R.id.network_name)).setText(activity.getString(R.string.hotspot, wifiInfo.getSSID(), wifiInfo.getBSSID()));
            ((TextView)activity.findViewById(R.id.network_ip)).setText(Formatter.formatIpAddress(wifiInfo.getIpAddress()));

            ((TextView)activity.findViewById(R.id.network_status)).setText(activity.getString(R.string.connected, wifiInfo.getSSID()));
            activity.findViewById(R.id.network_name).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.network_ip_layout).setVisibility(View.VISIBLE);

            // While connecting, the icon is hidden, so its image is only changed when not
            // connecting.
            if(!activity.isConnecting) {
                statusIcon.setImageResource(R.drawable.ic_wifi_connected);
            }
        } else {
            activity.findViewById(R.id.network_name).setVisibility(View.GONE);
            activity.findViewById(R.id.network_ip_layout).setVisibility(View.GONE);
            
            // A null statusText leaves whatever status text was shown before.
            if(activity.statusText != null) {
                ((TextView)activity.findViewById(R.id.network_status)).setText(activity.statusText);
            }
            
            if(!activity.isConnecting) {
                statusIcon.setImageResource(R.drawable.ic_wifi_disconnected);

            }
        }

        // The loading view is hidden and the list shown only once results exist, so at start the
        // loading view stays up. A null or empty list changes nothing here and skips the adapter
        // notification.
        if(activity.scanResults != null && activity.scanResults.size() > 0) {
            activity.findViewById(R.id.loading).setVisibility(View.GONE);
            activity.findViewById(R.id.network_list).setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setupListView() {
        listView = (ListView)activity.findViewById(R.id.network_list);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new WifiItemClickListener(this));

    }

}
