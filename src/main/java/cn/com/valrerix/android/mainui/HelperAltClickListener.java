package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;

class HelperAltClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The menu closes only after MenuHelper.openAlt returns, so a throw keeps it open.
        MenuHelper.openAlt(activity);
        menu.close();
    }

    HelperAltClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
