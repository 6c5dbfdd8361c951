package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to BatteryMainActivity, then closes the menu; a throw from the shortcut call
 * leaves the menu open.
 */
class BatteryMainClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(2131361836), "cn.com.valrerix.android.battery.BatteryMainActivity", 2130837959);
        menu.dismiss();
    }

    BatteryMainClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
