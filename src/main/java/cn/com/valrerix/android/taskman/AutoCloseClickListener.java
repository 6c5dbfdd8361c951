/*
 * Handles a click on the auto-close preference. A new AutoCloseListStore checks whether the
 * auto-close table has any rows. If it does, AotoCloseActivity opens; if not, a long toast says
 * the list is empty.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import cn.com.valrerix.android.taskman.manager.AutoCloseListStore;

class AutoCloseClickListener implements Preference.OnPreferenceClickListener {
	final RolesSettingsActivity activity;

	AutoCloseClickListener(RolesSettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceClick(Preference pref) {
		AutoCloseListStore store = new AutoCloseListStore(activity);
		if (store.hasAutoCloseEntries()) {
			Intent intent = new Intent(activity, AotoCloseActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.toast_none_autoclose, Toast.LENGTH_LONG).show();
		}
		// Returning false tells the preference framework that this listener did not consume the
		// click.
		return false;
	}
}
