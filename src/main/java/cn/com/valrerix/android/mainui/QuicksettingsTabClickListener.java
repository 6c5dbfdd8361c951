package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to the quick settings tab activity, then closes the menu; a throw from the
 * shortcut call leaves it open.
 */
class QuicksettingsTabClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(2131362302), "cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity", 2130837960);
        menu.close();
    }

    QuicksettingsTabClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
