package cn.com.valrerix.android.sevenkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the battery percentage in prefs "battery"/"batterySize" for the widget's battery button
 * and asks the widget to redraw.
 */
class BatteryReceiver extends BroadcastReceiver {
	private final BatteryService service;

	BatteryReceiver(BatteryService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			service.batteryLevel = scale > 0 ? level * 100 / scale : level;
			service.prefs = service.getSharedPreferences("battery", Context.MODE_PRIVATE);
			service.prefs.edit().putInt("batterySize", service.batteryLevel).commit();
			service.sendWidgetUpdate();
		}
	}
}
