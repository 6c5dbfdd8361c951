/*
 * Popup-menu entry that passes MainActivity to MenuHelper.open and then closes the popup.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class HelperClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // Called first, so the popup is dismissed only after open returns normally.
        MenuHelper.open(activity);
        menu.dismiss();
    }

    HelperClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
