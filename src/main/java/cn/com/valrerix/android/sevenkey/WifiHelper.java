/*
 * Reads and sets the Wi-Fi enabled state through a WifiManager fetched once, at construction, from
 * the given context.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {
	public Context context;
	
	private WifiManager wifiManager;
	
	public WifiHelper(Context context){
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public boolean isWifiEnabled(){
		return wifiManager.isWifiEnabled();
	}
	public void setWifiEnabled(boolean enabled){
		wifiManager.setWifiEnabled(enabled);
	}
	

}
