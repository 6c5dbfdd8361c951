/*
 * Reacts to a new interval choice by showing the chosen entry label as the summary and in a toast.
 * Index 0 starts StartStopService and cancels the activity's timer. Any other index stops that
 * service and schedules a ScreenLockStopTask that repeats at the spacing given by spaceToMillis.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import java.util.Timer;

class IntervalChangeListener implements Preference.OnPreferenceChangeListener {
	final RolesSettingsActivity activity;

	IntervalChangeListener(RolesSettingsActivity activity) {
		this.activity = activity;
	}

	// 间隔变化时提示用户；为 0 时启动服务，否则停止服务并按间隔定时执行任务
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		ListPreference listPref = (ListPreference) pref;
		CharSequence[] labels = listPref.getEntries();
		// The new value is used as an index into the entries array, so "2" shows labels[2], and a
		// value outside the array throws.
		int space = Integer.valueOf(newValue.toString());
		listPref.setSummary(labels[space]);

		Toast.makeText(activity,
				activity.getResources().getString(R.string.toast_set_intervert) + labels[space], Toast.LENGTH_SHORT)
				.show();

		if (space == 0) {
			Intent killService = new Intent(activity, StartStopService.class);
			activity.startService(killService);
			if (activity.timer != null)
				activity.timer.cancel();
		} else {
			Intent stopService = new Intent(activity, StartStopService.class);
			activity.stopService(stopService);
			if (activity.timer != null)
				activity.timer.cancel();
			// A new Timer is created because a cancelled java.util.Timer cannot accept further
			// tasks.
			activity.timer = new Timer();
			// A delay of 0 runs the task once at once, then every interval.
			activity.timer.schedule(new ScreenLockStopTask(IntervalChangeListener.this), 0, RolesSettingsActivity.spaceToMillis(space));
		}
		// Returning true lets the preference save the new value.
		return true;
	}
}
