package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to SoftwareEncyTab, then closes the menu; a throw from the shortcut call
 * leaves the menu open.
 */
class SoftwareEncyClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.soft_install), "cn.com.valrerix.android.softmanager.SoftwareEncyTab", R.drawable.ic_shortcut_soft_install);
        menu.dismiss();
    }

    SoftwareEncyClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
