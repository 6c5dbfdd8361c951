package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;

class HelperClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The menu closes only after MenuHelper.open returns, so a throw keeps it open.
        MenuHelper.open(activity);
        menu.close();
    }

    HelperClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
