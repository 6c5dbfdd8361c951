package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to the quick settings tab activity, then closes the menu; a throw from the
 * shortcut call leaves it open.
 */
class QuicksettingsTabClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(2131362302), "cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity", 2130837960);
        menu.dismiss();
    }

    QuicksettingsTabClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
