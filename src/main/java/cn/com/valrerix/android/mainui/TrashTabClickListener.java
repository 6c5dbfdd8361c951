package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to the trash tab activity with the label and icon passed in; the menu closes
 * only after that call returns.
 */
class TrashTabClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(2131362662), "cn.com.valrerix.android.trash.TrashTabActivity", 2130837957);
        menu.close();
    }

    TrashTabClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
