/*
 * Each broadcast reloads the activity's scan results and maps a wifi-state or network-state change
 * onto three shared activity fields (statusText, isConnecting, isConnected). It then asks wifiView
 * to refresh, and the refresh reads those fields. Other actions change only the scan results. Both
 * branches clear the fields first, and each case then picks the status string; the hotspot part of
 * that string is built from the current connection's SSID and BSSID.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.com.valrerix.android.wifimanager.util.DebugLog;

/**
 * Updates the analysis tab's connection state from wifi broadcasts and redraws it. Runs for every
 * action in the filter, scan results included.
 */
public class WifiAnalysisScanReceiver extends BroadcastReceiver {
    
    /**
     * The activity owns every field this receiver writes; the receiver keeps no state of its own.
     */
    final WifiAnalysisActivity activity;
    
    public WifiAnalysisScanReceiver(WifiAnalysisActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole intent is logged before its action is checked.
        DebugLog.log(intent.toURI());
        
        if(intent != null) {
            // The action selects one of the two branches below; any other action skips both but
            // still reaches the refresh at the end.
            final String action = intent.getAction();
            
            // Scan results are reloaded on every broadcast, not only on SCAN_RESULTS_AVAILABLE.
            activity.scanResults = activity.wifiManager.getScanResults();

            
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra defaults to WIFI_STATE_UNKNOWN, which lands in the default case
                // and shows the wifi error text.
                final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                
                // Resets to "connecting, not connected, no text" first, so each case below only
                // sets what differs.
                activity.statusText = null;

                activity.isConnecting = true;                
                activity.isConnected = false;
                
                // The cases are the raw WIFI_STATE_* values: 0 disabling, 1 disabled, 2 enabling,
                // 3 enabled. Unknown (4) falls to default.
                switch(state) {
                // Disabling leaves isConnecting true, so it still reads as a change in progress.
                case 0:
                    activity.statusText = activity.activity.getString(R.string.disabling);
                    break;
                    
                // Disabled stops the spinner and shows the disconnected text, the same as a
                // DISCONNECTED network state.
                case 1:
                    activity.isConnecting = false;
                    activity.statusText = activity.activity.getString(R.string.disconnected);
                    break;

                // Enabling reads the current connection info to name the hotspot inside the
                // connecting text; the hotspot string is formatted with the SSID first and then
                // the BSSID.
                case 2:
                    final String ssid2 = activity.wifiManager.getConnectionInfo().getSSID();
                    final String bssid2 = activity.wifiManager.getConnectionInfo().getBSSID();
                    final String hotspot2 = activity.getString(R.string.hotspot, ssid2, bssid2);
                    activity.statusText = activity.activity.getString(R.string.connecting, hotspot2);
                    break;
                    
                // Enabled leaves statusText null, so the view keeps its previous status line.
                case 3:
                    activity.isConnecting = false;                    
                    activity.isConnected = true;
                    break;

                default:
                    activity.isConnecting = false;                    
                    activity.statusText = activity.activity.getString(R.string.wifierror);
                    break;
                    }
                    
                }
            else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // The detailed state, not the coarse one, drives the text below.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                
                activity.statusText = null;
                activity.isConnecting = true;                
                activity.isConnected = false;
                // Only CONNECTED sets isConnected. DISCONNECTED, FAILED and unlisted states clear
                // isConnecting. The other states keep the spinner showing.
                switch(detailedState) {
                // Connected stops the spinner and shows the connected text, naming the network by
                // SSID and BSSID.
                case CONNECTED:
                    activity.isConnecting = false;
                    activity.isConnected = true;
                    
                    final String ssid = activity.wifiManager.getConnectionInfo().getSSID();
                    final String bssid = activity.wifiManager.getConnectionInfo().getBSSID();
                    final String hotspot = activity.getString(R.string.hotspot, ssid, bssid);

                    activity.statusText = activity.activity.getString(R.string.connected, hotspot);
                    break;
                    
                case DISCONNECTED:
                    activity.isConnecting = false;                    
                    activity.statusText = activity.activity.getString(R.string.disconnected);
                    break;

                // CONNECTING and OBTAINING_IPADDR give the same connecting text, and both leave
                // isConnecting true.
                case CONNECTING:
                    final String ssid1 = activity.wifiManager.getConnectionInfo().getSSID();
                    final String bssid1 = activity.wifiManager.getConnectionInfo().getBSSID();
                    final String hotspot1 = activity.getString(R.string.hotspot, ssid1, bssid1);
                    activity.statusText = activity.activity.getString(R.string.connecting, hotspot1);
                    break;
                    

                case OBTAINING_IPADDR:
                    final String ssid2 = activity.wifiManager.getConnectionInfo().getSSID();
                    final String bssid2 = activity.wifiManager.getConnectionInfo().getBSSID();
                    final String hotspot2 = activity.getString(R.string.hotspot, ssid2, bssid2);
                    activity.statusText = activity.activity.getString(R.string.connecting, hotspot2);
                    break;
                    

                // Authenticating shows its own text, without the hotspot name.
                case AUTHENTICATING:
                    activity.statusText = activity.activity.getString(R.string.authenticating);
                    break;
                    
                // FAILED shows the same wifi error text as an unknown wifi state and stops the
                // spinner.
                case FAILED:
                    activity.isConnecting = false;                    
                    activity.statusText = activity.activity.getString(R.string.wifierror);
                    break;
                    
                // Disconnecting reuses the disabling text while isConnecting stays true.
                case DISCONNECTING:
                    activity.statusText = activity.activity.getString(R.string.disabling);
                    break;
                    
                // States without a case, for example IDLE or SCANNING, are shown as disconnected.
                default:
                    activity.isConnecting = false;                    
                    activity.statusText = activity.activity.getString(R.string.disconnected);
                    break;
                }
            }
        }
        
        // Redraws after every broadcast, whatever its action.
        activity.wifiView.refresh();
        
    }
}
