/*
 * Popup-menu entry that starts ListCurtainActivity through MainActivity.launchActivity and then
 * closes the popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

import com.solsalio.View.ListCurtainActivity;

class ListCurtainClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    /**
     * Held so that onClick can ask this activity to launch the screen.
     */
    final MainActivity activity;

    public void onClick(View view)
    {
        // Opens ListCurtainActivity first; if that throws, the menu stays open.
        activity.launchActivity(ListCurtainActivity.class);
        menu.dismiss();
    }

    ListCurtainClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
