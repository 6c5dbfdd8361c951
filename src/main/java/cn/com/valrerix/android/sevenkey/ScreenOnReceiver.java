package cn.com.valrerix.android.sevenkey;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen comes on, the widget is redrawn so its buttons show the current states.
 */
class ScreenOnReceiver extends BroadcastReceiver {
	private final BootStartService service;

	ScreenOnReceiver(BootStartService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update.setClass(service, SevenKeyWidget.class);
			service.sendBroadcast(update);
		}
	}
}
