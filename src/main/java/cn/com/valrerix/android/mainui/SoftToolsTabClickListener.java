package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to the soft tools tab activity, then closes the menu; a throw from the
 * shortcut call leaves it open.
 */
class SoftToolsTabClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.soft_tools), "cn.com.valrerix.android.softtools.SoftToolsTabActivity", R.drawable.ic_shortcut_soft_tools);
        menu.dismiss();
    }

    SoftToolsTabClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
