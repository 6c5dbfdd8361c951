/*
 * Sorts the screen brightness setting into the four codes listed above, checking automatic mode
 * first.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.provider.Settings;

public class BrightnessHelper {
	
	public Context context;
	
	public BrightnessHelper(Context context){
		this.context = context;
	}
	
	// 3 = automatic, 2 = dark, 0 = normal, 1 = bright
	public int getBrightnessLevel() {
		if (isAutoBrightness()) {
			return 3;
		} else {
			// Stays 0 if the brightness cannot be read, and 0 falls into the dark code.
			int brightness = 0;
			try {
				brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			} catch (Exception exception) {
			}
			// The thresholds on the raw value are 51 and 130. For example, 40 gives 2, 100 gives 0
			// and 200 gives 1.
			if (brightness < 0x33) {
				return 2;
			} else if (brightness <= 0x82) {
				return 0;
			}
			else return 1;
		}
	}
	public boolean isAutoBrightness() {
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				return true;
			}
		} catch (Settings.SettingNotFoundException e) {
			// could not get system brightness mode
			e.printStackTrace();
		}
		return false;
	}
}
