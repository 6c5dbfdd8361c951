/*
 * Turns the device's Wi-Fi hotspot on or off by calling WifiManager's setWifiApEnabled through
 * reflection; when enabling, it first turns client Wi-Fi off.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

public class WifiApController {

    private final WifiManager wifiManager;

    public WifiApController(Context context) {
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }
    
    public boolean setApEnabled(boolean enabled) {
        if (enabled) {
            wifiManager.setWifiEnabled(false);
        }
        boolean result = false;
        try {
            // The method is found by name and parameter types at run time and invoked with a null
            // configuration. Any failure, such as the method being absent, is logged and reported
            // as false.
            Method setWifiApEnabled = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = (Boolean) setWifiApEnabled.invoke(wifiManager, null, enabled);
        } catch (Exception e) {
            Log.e("test", "", e);
        }
        return result;
     }
}
