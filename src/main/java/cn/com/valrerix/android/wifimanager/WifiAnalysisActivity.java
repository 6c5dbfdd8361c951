/*
 * Hosts the connection analysis tab. onCreate gets the WifiManager, builds a receiver with a
 * filter for scan results, Wi-Fi state and network state, then builds the WifiAnalysisView that
 * reads this activity's fields. While resumed, the receiver is registered and a timer requests a
 * scan every 3 seconds; onPause undoes both. The static helpers turn a scan result's frequency and
 * capabilities string into the channel and flags shown in each list row.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.Timer;

public class WifiAnalysisActivity extends Activity {
    
    /**
     * Indexed by WifiManager.calculateSignalLevel(level, 4), so each array needs exactly four
     * entries, from weakest at 0 to strongest at 3; this set is for open networks.
     */
    static final int[] openSignalIcons = {R.drawable.signal_bg0,
        R.drawable.signal_bg1,
        R.drawable.signal_bg2,
        R.drawable.signal_bg3,
    };
    
    
    static final int[] secureSignalIcons = {R.drawable.signal_bg0_locked,
        R.drawable.signal_bg1_locked,
        R.drawable.signal_bg2_locked,
        R.drawable.signal_bg3_locked,
    };
    
    Activity activity;
    
    WifiManager wifiManager;
    
    /**
     * Stays null until something assigns it; WifiListAdapter and WifiAnalysisView both treat null
     * as an empty list.
     */
    List scanResults;
    
    WifiAnalysisView wifiView;
    
    private WifiAnalysisScanReceiver wifiReceiver;
    private IntentFilter receiverFilter;
    
    private Timer scanTimer;
    private Handler handler = new Handler();
    
    /**
     * Written by WifiAnalysisScanReceiver and read by WifiAnalysisView.refresh().
     */
    volatile boolean isConnected;    
    volatile boolean isConnecting = false;
    volatile String statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifianalysis);

        activity = this;
        
        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        
        wifiReceiver = new WifiAnalysisScanReceiver(this);
        receiverFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        receiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        
        // setContentView must come first because WifiAnalysisView looks up its widgets in its
        // constructor; the list is wired to its adapter before the first refresh.
        wifiView = new WifiAnalysisView(this);
        wifiView.setupListView();
        wifiView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        registerReceiver(wifiReceiver, receiverFilter);
        
        // A cancelled Timer cannot schedule again, so each resume makes a new one; delay 0
        // requests a scan at once, then every 3000 ms.
        scanTimer = new Timer();
        scanTimer.scheduleAtFixedRate(new ScanTask(this), 0, 3 * 1000);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        
        // Registration in onResume and unregistration here are paired, so the receiver only runs
        // while the activity is in the foreground.
        unregisterReceiver(wifiReceiver);
    }
    
    /**
     * Maps a 2.4 GHz centre frequency in MHz to its channel: for example 2437 gives 6 and 2484
     * gives 14. Any other value, including 5 GHz frequencies, gives 0.
     */
    static int frequencyToChannel(int freq) {
        switch (freq) {
        case 2412:
            return 1;
        case 2417:
            return 2;
        case 2422:
            return 3;
        case 2427:
            return 4;
        case 2432:
            return 5;
        case 2437:
            return 6;
        case 2442:
            return 7;
        case 2447:
            return 8;
        case 2452:
            return 9;
        case 2457:
            return 10;
        case 2462:
            return 11;
        case 2467:
            return 12;
        case 2472:
            return 13;
        case 2484:
            return 14;
        }
        
        return 0;
    }
    
    /**
     * Marks a network as encrypted if the capabilities contain WEP or WPA, which also matches
     * WPA2, and as ad hoc if they contain IBSS. For example, "[WPA2-PSK-CCMP][ESS]" gives
     * encrypted true and adhoc false; an empty string leaves both false.
     */
    static WifiFlags parseCapabilities(String capabilities) {
        WifiFlags flags = new WifiFlags();

        if (capabilities.length() > 0) {
            int wepIndex = capabilities.indexOf("WEP");
            int wpa2Index = capabilities.indexOf("WPA2");
            int wpaIndex = capabilities.indexOf("WPA");

            if (wepIndex != -1 || wpa2Index != -1 || wpaIndex != -1) {
                flags.encrypted = true;
            }
            if (capabilities.indexOf("IBSS") != -1) {
                flags.adhoc = true;
            }
        }
        
        return flags;
    }
}
