/*
 * Receives the result of an exchange-list request started by MainActivity. When the result is
 * nonzero, it marks the activity as having an ad, sets several library flags and shows the
 * exchange panel in the main content layout, using the mode it was built with.
 */
package cn.com.valrerix.android.mainui;

import android.widget.RelativeLayout;

import cn.com.valrerix.android.optimizebox.pad.R;

import com.solsalio.Controller.ExchangeDataRequestListener;

class AdLoadListener implements ExchangeDataRequestListener {
    final MainActivity activity;
    /**
     * Display mode passed to ExchangePanel.show; MainActivity passes 4 for ad status type 1 and 0
     * for type 2.
     */
    final int mode;
    AdLoadListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDataLoaded(int result) {
        // The panel is created once and kept on the activity, so later loads reuse it.
        if (activity.exchangeView == null) {
            activity.exchangeView = new com.solsalio.View.ExchangePanel();
        }
        // A result of 0 leaves adShown false, which keeps the recommend entries hidden.
        if (result != 0) {
            activity.adShown = true;
            com.solsalio.a.p.o = true;
            com.solsalio.a.p.M = false;
            com.mobclick.android.MobclickAgent.c = false;
            RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.main_content);
            activity.exchangeView.show(activity, container, mode);
        }
    }
}
