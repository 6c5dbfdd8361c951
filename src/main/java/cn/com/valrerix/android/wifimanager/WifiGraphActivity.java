/*
 * Hosts the signal graph tab. onCreate sets the layout, computes the pixel scale, gets the
 * WifiManager and builds the receiver with its filter. It then attaches the chart UI through
 * updateUi. The receiver hands each broadcast to WifiEventTask, which stores scan results here and
 * refreshes ui. The scan timer and the receiver exist only between onResume and onPause.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.Timer;

import cn.com.valrerix.android.util.DisplayUtils;

/**
 * Graph tab. Draws scan results through a WifiGraphUi, and a new scan is started every 3
 * seconds while the tab is resumed.
 */
public class WifiGraphActivity extends Activity {

    /**
     * Nine chart colours; the two literal values carry full alpha in their top byte, like the
     * named constants.
     */
    static final int[] chartColors = {
        Color.RED,
        Color.BLUE,
        Color.CYAN,
        Color.GREEN,
        Color.YELLOW,
        Color.GRAY,
        0xFFFF80FF,
        0xFF8000FF,
        Color.WHITE,
    };
    
    /**
     * Null until updateUi first runs; WifiEventTask calls refresh on it after each handled
     * broadcast.
     */
    WifiGraphUi ui;
    
    WifiManager wifiManager;
    
    /**
     * Assigned from WifiManager.getScanResults by WifiEventTask, and null until the first
     * scan-results broadcast is handled.
     */
    List<android.net.wifi.ScanResult> scanResults;
    
    /**
     * Created along with the activity on the main thread, so tasks that the receiver posts here
     * run there and may touch views.
     */
    Handler handler = new Handler();
    
    private WifiChartUi graphUi;
    private WifiGraphScanReceiver wifiReceiver;
    private IntentFilter receiverFilter;
    
    Activity activity;
    private Timer scanTimer;

    /**
     * Size in pixels of one device independent pixel. Useful for converting
     * between the two units.
     */
    int pixelScale;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifigraph);

        // This is the same object; WifiChartUi reaches resources and builds its view through this
        // field.
        activity = this;
        
        pixelScale = DisplayUtils.dpToPx(this, 1.0F);
        
        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        
        wifiReceiver = new WifiGraphScanReceiver(this);
        receiverFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        receiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        
        
        graphUi = new WifiChartUi(this);
        
        // graphUi has to exist before this call, which attaches it and draws the first frame.
        updateUi();
    }
    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(wifiReceiver, receiverFilter);
        
        scanTimer = new Timer();
        // A new Timer is made on each resume because a cancelled one cannot be reused; the first
        // scan is requested at once, then every 3000 ms.
        scanTimer.scheduleAtFixedRate(new GraphScanTask(this), 0, 3 * 1000);
    }
    @Override
    public void onPause() {
        super.onPause();
        
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        
        unregisterReceiver(wifiReceiver);
    }
    
    private void updateUi() {
        // ui starts null, so the first call skips detach, attaches graphUi and refreshes; later
        // calls find ui already equal to graphUi and only refresh.
        if (ui != graphUi) {
            // Finish the old layout
            if (ui != null) {
                ui.detach();
            }
        
            ui = graphUi;
            ui.attach();
        }
        ui.refresh();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch (id) {
        case 0:
            // Dialog 0 shows the scan_warning message; OK goes to ScanToggleListener and Cancel
            // just dismisses it.
            dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.scan_warning)
                .setPositiveButton(android.R.string.ok, new ScanToggleListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }

    
    /**
     * Same table as in WifiAnalysisActivity: 2412 gives 1, and each 5 MHz step adds one up to
     * 2472, which gives 13. 2484 gives 14, and every other value gives 0.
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
}
