/*
 * Applies a brightness choice and then closes itself. A PowerSaving extra of 10 or 11 forces
 * manual mode at 75 or 128. Otherwise BrightnessHelper.getBrightnessLevel picks what is applied.
 * Each matched path broadcasts a widget update to SevenKeyWidget and schedules FinishActivityTask
 * 500 ms later.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Timer;

public class BrightnessSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BrightnessHelper helper = new BrightnessHelper(this);

		int extra = getIntent().getIntExtra("PowerSaving", 0);

		if (extra == 10) {
			setManualBrightnessMode();
			setBrightness(75);
		} else if (extra == 11) {
			setManualBrightnessMode();
			setBrightness(128);
		} else {

			// Levels 0 and 2 set a value without switching to manual mode, and level 1 switches to
			// automatic; any other level applies nothing and schedules no task.
			switch (helper.getBrightnessLevel()) {
			case 0:
				setBrightness(255);
				break;
			case 2:
				setBrightness(128);
				break;
			case 3:
				setManualBrightnessMode();
				setBrightness(50);
				break;
			case 1:
				setAutoBrightness();
				sendWidgetUpdate();
				scheduleUpdate();
				break;
			}

		}

	}

	private void setBrightness(int brightness) {

		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window brightness is a 0–1 fraction, so 128 becomes 128/255 ≈ 0.50; setting it on the
		// window applies the level to this window at once.
		lp.screenBrightness = brightness / 255.0f;
		getWindow().setAttributes(lp);
		sendWidgetUpdate();
		scheduleUpdate();
	}

	private void scheduleUpdate() {
		Timer timer = new Timer();
		// The task runs on the Timer's own background thread 500 ms later, not on the UI thread.
		timer.schedule(new FinishActivityTask(this), 500);
	}
	
	private void sendWidgetUpdate() {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setClass(BrightnessSettingsActivity.this, SevenKeyWidget.class);
		sendBroadcast(intent);

	}

	public void setManualBrightnessMode() {
		// Exceptions from writing the mode are swallowed here, unlike in setAutoBrightness.
		try {
			android.provider.Settings.System
			.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
		}
		
	}
	
	public void setAutoBrightness() {
		android.provider.Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	
}
