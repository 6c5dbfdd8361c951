/*
 * Uses a new SiftListStore to count rows in the sift table on each click. A count above zero
 * starts SiftActivity.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import cn.com.valrerix.android.taskman.manager.SiftListStore;

/*
 * 点击白名单偏好时，有记录则打开白名单界面，否则提示
 */
class SiftClickListener implements Preference.OnPreferenceClickListener {
	final RolesSettingsActivity activity;

	SiftClickListener(RolesSettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceClick(Preference pref) {
		SiftListStore store = new SiftListStore(activity);
		if (store.hasSiftEntries()) {
			Intent intent = new Intent(activity, SiftActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.toast_none_sift, Toast.LENGTH_LONG).show();
		}
		// Returning false reports that the click was not consumed here.
		return false;
	}
}
