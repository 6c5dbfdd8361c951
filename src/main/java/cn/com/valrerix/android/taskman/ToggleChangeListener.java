/*
 * Switches the background job on or off from a checkbox preference. Switching on reads the saved
 * interval index and converts it with spaceToMillis. An interval of 0 then starts
 * StartStopService, and any other interval schedules a repeating ScreenOffStopTask. Switching off
 * stops the service and cancels the timer stored on the activity.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import java.util.Timer;

/*
 * 当开关状态变化时执行相应动作
 */
class ToggleChangeListener implements Preference.OnPreferenceChangeListener {
	final RolesSettingsActivity activity;

	ToggleChangeListener(RolesSettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceChange(Preference pref, Object newValue) {
		CheckBoxPreference checkBox = (CheckBoxPreference) pref;
		boolean checked = Boolean.valueOf(newValue.toString());
		// The box is set by hand because the method returns false, so the framework does not apply
		// the value itself.
		checkBox.setChecked(checked);

		if (checked) {
			Toast.makeText(activity, R.string.toast_open, Toast.LENGTH_SHORT).show();

			String settingSpace = RolesSettingsActivity.getSpaceSetting(activity);
			int space = Integer.parseInt(settingSpace);
			int interval = RolesSettingsActivity.spaceToMillis(space);
			// A saved index that maps to 0 ms runs the service instead of a timer.
			if (interval == 0) {
				Intent killService = new Intent(activity, StartStopService.class);
				activity.startService(killService);
			} else {
				// The timer is kept on the activity, where the off branch and
				// IntervalChangeListener can cancel it.
				activity.timer = new Timer();
				activity.timer.schedule(new ScreenOffStopTask(ToggleChangeListener.this), 0L, interval);
			}
		} else {
			Toast.makeText(activity, R.string.toast_shutoff, Toast.LENGTH_SHORT).show();

			Intent killService = new Intent(activity, StartStopService.class);
			activity.stopService(killService);

			if (activity.timer != null)
				activity.timer.cancel();
		}

		return false;
	}
}
