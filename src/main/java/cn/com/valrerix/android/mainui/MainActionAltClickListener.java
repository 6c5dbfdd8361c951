package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;

class MainActionAltClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The menu closes only after performAltAction returns, so a throw there keeps it open.
        activity.performAltAction();
        menu.close();
    }

    MainActionAltClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
