/*
 * Handles the shortcut entry in the Wi-Fi tile's long-press popup. It creates a home screen
 * shortcut, labelled from resources, that targets the Wi-Fi activity by class name, then dismisses
 * the popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

class WifiShortcutListener implements View.OnClickListener {
    final MainActivity activity;
    final ActionPopup popup ;
    WifiShortcutListener(MainActivity activity,ActionPopup popup ) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        int iconId = R.drawable.bg_wifi_manage_icon_selector;
        // The target is a string, so it has to be kept in step with the activity's real package
        // and class name by hand.
        String className = "cn.com.valrerix.android.wifimanager.WifiTabActivity";
        String label = activity.getString(R.string.wifi_manage);
        ShortcutCreator.createShortcut(activity, label, className, iconId);
        popup.dismiss();
    }
}
