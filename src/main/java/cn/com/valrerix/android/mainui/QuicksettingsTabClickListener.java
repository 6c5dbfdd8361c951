package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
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
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.quick_settings), "cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity", R.drawable.ic_shortcut_quick_settings);
        menu.dismiss();
    }

    QuicksettingsTabClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
