/*
 * Placeholder top panel that only toggles the loading layout; onReset does nothing because there
 * is nothing to redraw.
 */
package cn.com.valrerix.android.battery;

import android.view.View;

class LoadingUi implements BatteryMainUi {
    final BatteryMainActivity activity;

    LoadingUi(BatteryMainActivity owner) {
        activity = owner;
    }

    @Override
    public void hide() {
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void show() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
