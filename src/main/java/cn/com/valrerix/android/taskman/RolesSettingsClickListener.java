/*
 * Opens RolesSettingsActivity from the process screen on click, with an explicit intent that uses
 * the activity as its context.
 */
package cn.com.valrerix.android.taskman;

import android.content.Intent;
import android.view.View;

class RolesSettingsClickListener implements View.OnClickListener {
    final ProcessActivity activity;

    RolesSettingsClickListener(ProcessActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, RolesSettingsActivity.class);
        activity.startActivity(i);
    }
}
