package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.menu.MenuWindow;

import com.solsalio.View.ListCurtainActivity;

class ListCurtainClickListener implements View.OnClickListener
{

    final MenuWindow menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // Hands ListCurtainActivity's class to MainActivity.access$300 first; if that throws, the
        // menu stays open.
        MainActivity.access$300(activity, ListCurtainActivity.class);
        menu.close();
    }

    ListCurtainClickListener(MainActivity mainactivity, MenuWindow menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}
