package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Airplane mode as the widget's toggle sees it: the system setting AIRPLANE_MODE_ON. Switching
 * writes the setting and announces it with ACTION_AIRPLANE_MODE_CHANGED; a platform that refuses
 * the write gets its airplane-mode settings screen opened instead.
 */
public class AirplaneToggle {
	private final Context context;

	public AirplaneToggle(Context context) {
		this.context = context;
	}

	public boolean isAirplaneModeOn() {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	public void setAirplaneModeOn(boolean on) {
		if (Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0)) {
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", on);
			context.sendBroadcast(intent);
		} else {
			Intent settings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
		}
	}
}
