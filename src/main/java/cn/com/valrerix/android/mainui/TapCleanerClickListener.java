package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to TapCleanerActivity, then closes the menu; a throw from the shortcut call
 * leaves the menu open.
 */
class TapCleanerClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.power_cleaner), "cn.com.valrerix.android.trash.TapCleanerActivity", R.drawable.ic_shortcut_tap_cleaner);
        menu.dismiss();
    }

    TapCleanerClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
