/*
 * Popup-menu entry that runs MainActivity.performMainAction and then dismisses its popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class MainActionClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // Runs on the UI thread inside the click, before the popup is closed.
        activity.performMainAction();
        menu.dismiss();
    }

    MainActionClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
