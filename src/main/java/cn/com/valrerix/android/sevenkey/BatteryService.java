/*
 * Service that, once started, registers a BatteryReceiver for battery-changed broadcasts and
 * removes it in onDestroy. Binding returns a BatteryBinder that is also given this service. prefs
 * and batteryLevel are package-private state, and sendWidgetUpdate sends SevenKeyWidget an
 * explicit APPWIDGET_UPDATE broadcast.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

public class BatteryService extends Service{
	
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	SharedPreferences prefs;
	
	int batteryLevel;
	
	private final IBinder binder = new BatteryBinder(this);
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}
	
	final void sendWidgetUpdate(){
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// setClass makes the broadcast explicit, so only SevenKeyWidget receives it.
		intent.setClass(this, SevenKeyWidget.class);
		sendBroadcast(intent);
	}
	
}
