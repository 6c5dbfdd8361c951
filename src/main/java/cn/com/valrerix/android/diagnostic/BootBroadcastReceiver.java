/*
 * On boot completion, records the uptime in seconds if it is under ten minutes, and starts
 * ShowNotificationService when the "ranking_notification" preference is on. When
 * RolesSettingsActivity reports the role as on, it reads the interval setting and either starts
 * StartStopService at once (interval zero) or stops it and repeats BootStopServiceTask at that
 * interval on a Timer. The timer field lets a later pass cancel the old schedule before making a
 * new one.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.com.valrerix.android.diagnostic.service.ShowNotificationService;
import cn.com.valrerix.android.taskman.RolesSettingsActivity;
import cn.com.valrerix.android.taskman.StartStopService;

import java.util.Timer;

/**
 * 开机启动监听
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	private Timer timer;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// Uptime is converted from milliseconds to seconds, so 45000 ms becomes 45.0.
			float systemTime = (float) SystemClock.elapsedRealtime() / 1000F;
			SharedPreferences prefs = context.getSharedPreferences(
					"DiagnosticSystem", Context.MODE_PRIVATE);
			// Only values under 600 seconds are stored; a later delivery leaves the saved value as
			// it was.
			if (systemTime < 600.0F) {
				prefs.edit()
						.putFloat("Mobile_bootstart_time_float", systemTime)
						.commit();
			}
			if (prefs.getBoolean("ranking_notification", false)) {
				context.startService(new Intent(context, ShowNotificationService.class));
			}

			if (RolesSettingsActivity.isRoleOn(context)) {
				// The setting is stored as a string and parsed to an int before spaceToMillis, so
				// a value that is not a number throws NumberFormatException here.
				int space = RolesSettingsActivity.spaceToMillis(Integer
						.parseInt(RolesSettingsActivity.getSpaceSetting(context)));
				if (space == 0) {
					if (timer != null) {
						timer.cancel();
					}

					context.startService(new Intent(context, StartStopService.class));
				} else {
					context.stopService(new Intent(context, StartStopService.class));
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					// The first run is immediate (delay 0), then it repeats every space
					// milliseconds.
					timer.schedule(new BootStopServiceTask(this, context), 0, space);
				}
			}
		}
	}
}
