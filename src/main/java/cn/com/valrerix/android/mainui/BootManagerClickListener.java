/*
 * Popup-menu entry that asks ShortcutCreator for a home-screen shortcut to the boot manager
 * screen, then dismisses the popup holding the entry.
 */
package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

class BootManagerClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The shortcut is created before dismiss, so a failure here leaves the popup open; the
        // class name is an unchecked string.
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.boot_manage), "cn.com.valrerix.android.startupmanager.BootManagerActivity", R.drawable.ic_shortcut_boot_manage);
        menu.dismiss();
    }

    BootManagerClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
