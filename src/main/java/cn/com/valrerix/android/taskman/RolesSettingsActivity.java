/*
 * Preference screen for the automatic kill task, built from R.xml.roles_settings. onCreate shows
 * each list preference's chosen entry as its summary and attaches click listeners for the sift and
 * auto-close lists, plus change listeners for the interval, role and on/off settings. The static
 * getters read the same keys from the default shared preferences, so services can consult the
 * settings without this screen. spaceToMillis turns an interval index into milliseconds.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Timer;

public class RolesSettingsActivity extends PreferenceActivity {

	private ListPreference spacePref;
	private ListPreference rolePref;
	private CheckBoxPreference onOffPref;
	private Preference autoCloseListPref;
	private Preference siftListPref;

	Timer timer;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.role_settings);
		addPreferencesFromResource(R.xml.roles_settings);

		autoCloseListPref = findPreference("aoto_close_list");		
		siftListPref = findPreference("sift_protect_list");		
		
		spacePref = (ListPreference) findPreference("role_set_space");
		rolePref = (ListPreference) findPreference("role_set_role");
		onOffPref = (CheckBoxPreference) findPreference("role_set_on_off");

		// getEntry returns null while no value is stored, which leaves the summary empty.
		CharSequence text = spacePref.getEntry();
		spacePref.setSummary(text);

		CharSequence text2 = rolePref.getEntry();
		rolePref.setSummary(text2);
		
		siftListPref.setOnPreferenceClickListener(new SiftClickListener(this));
		
		autoCloseListPref.setOnPreferenceClickListener(new AutoCloseClickListener(this));		

		spacePref.setOnPreferenceChangeListener(new IntervalChangeListener(this));
		rolePref.setOnPreferenceChangeListener(new SummaryChangeListener(this));
		onOffPref.setOnPreferenceChangeListener(new ToggleChangeListener(this));			
	}

	// 是否打开自动任务
	public static boolean isRoleOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("role_set_on_off", false);
	}

	// 获取自动任务时间间隔
	public static String getSpaceSetting(Context context) {
		// Stored as a string index and "0" when unset, which spaceToMillis maps to 0 ms.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("role_set_space", "0");
	}

	// 获取自动任务类型
	public static String getRoleSetting(Context context) {
		// "0", "1" and "2" pick the kill mode in StopAllServiceForScreen; "0" is the default.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("role_set_role", "0");
	}

	/**
	 * Maps index 0 to 0 ms, 1 to 30 minutes (1,800,000), 2 to one hour (3,600,000), 3 to two hours
	 * and 4 to four hours (14,400,000). Any other index keeps the 30-minute value set before the
	 * switch. Callers must parse the stored string first; for example "2" parses to 2 and gives
	 * 3,600,000.
	 */
	public static int spaceToMillis(final int index) {
		int time = 60 * 30 * 1000;
		switch (index) {
		case 0:
			time = 0;
			break;
		case 1:
			time = 60 * 30 * 1000;
			break;
		case 2:
			time = 60 * 60 * 1000;
			break;
		case 3:
			time = 60 * 60 * 2 * 1000;
			break;
		case 4:
			time = 60 * 60 * 4 * 1000;
			break;
		}
		return time;
	}
}
