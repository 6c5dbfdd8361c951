/*
 * Writes each check change into the activity's downloadEditor under "preferences_checked". The
 * value is stored only when that editor is committed, as UpdateDialogClickListener does.
 */
package cn.com.valrerix.android.sevenkey;

import android.widget.CompoundButton;

class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WidgetSettingsActivity activity;

    PreferenceCheckListener(WidgetSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.downloadEditor.putBoolean("preferences_checked", isChecked);
    }
}
