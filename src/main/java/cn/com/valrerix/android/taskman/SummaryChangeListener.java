/*
 * Serves a list preference whose value is an index into its entries. The entry at that index
 * becomes the summary and is added to a limit-bar toast. Returning true lets the new value be
 * saved.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

/*
 * 当选项值变化时更新摘要并提示用户
 */
class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
	final RolesSettingsActivity activity;

	SummaryChangeListener(RolesSettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceChange(Preference pref, Object newValue) {
		ListPreference listPref = (ListPreference) pref;
		CharSequence[] labels = listPref.getEntries();
		// For example, "1" shows labels[1], while a non-numeric or out-of-range value throws.
		int space = Integer.valueOf(newValue.toString());
		listPref.setSummary(labels[space]);

		Toast.makeText(activity,
				activity.getResources().getString(R.string.toast_set_limit_bar) + labels[space],
				Toast.LENGTH_SHORT).show();
		
		return true;
	}
}
