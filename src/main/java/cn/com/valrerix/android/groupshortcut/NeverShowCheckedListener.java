/*
 * Each time the checkbox changes, writes its state to the activity's preferences under
 * ShortcutManager_Guarder_never_show, reaching the activity through the owning LoadAppsTask.
 */
package cn.com.valrerix.android.groupshortcut;

import android.widget.CompoundButton;

class NeverShowCheckedListener implements CompoundButton.OnCheckedChangeListener{
	private final LoadAppsTask owner;
	
	NeverShowCheckedListener(LoadAppsTask owner) {
		this.owner = owner;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.activity.prefs
				.edit()
				.putBoolean(
						"ShortcutManager_Guarder_never_show",
						isChecked).commit();
	}
}
