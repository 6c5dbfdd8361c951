/*
 * Handles the shortcut entry in the online tile's long-press popup. It creates a home screen
 * shortcut to the activity named by a class name string, then closes the popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

class DaShiShortcutListener implements View.OnClickListener {
    final MainActivity activity;
    final ActionPopup popup ;
    DaShiShortcutListener(MainActivity activity,ActionPopup popup ) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        int iconId = R.drawable.bg_dashi_icon_selector;
        // Given as a string, so a renamed or moved activity class is not caught by the compiler
        // and the shortcut would point at nothing.
        String className = "cn.com.valrerix.android.dashi.activity.DaShiActivity1";
        String label = activity.getString(R.string.dashi_online);
        ShortcutCreator.createShortcut(activity, label, className, iconId);
        popup.dismiss();
    }
}
