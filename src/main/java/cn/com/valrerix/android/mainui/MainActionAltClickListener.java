/*
 * Popup-menu entry that runs MainActivity.performAltAction and then dismisses its popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class MainActionAltClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // Runs on the UI thread inside the click, before the popup is closed.
        activity.performAltAction();
        menu.dismiss();
    }

    MainActionAltClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
