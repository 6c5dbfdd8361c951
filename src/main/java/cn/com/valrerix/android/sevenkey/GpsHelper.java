package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;

/**
 * GPS state for the widget: 1 = on, 2 = off (the states getButtonIcon draws). toggleGps throws
 * when the platform does not let the app switch location, so the caller opens the settings.
 */
public class GpsHelper {

	public static int getGpsState(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 2;
	}

	public static void toggleGps(Context context) throws Exception {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean on = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The old per-provider switch; later platforms ignore it, so the location switch follows
		// (it needs WRITE_SECURE_SETTINGS and throws SecurityException without it).
		Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
				LocationManager.GPS_PROVIDER, !on);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) == on) {
			lm.setLocationEnabledForUser(!on, Process.myUserHandle());
		}
	}
}
