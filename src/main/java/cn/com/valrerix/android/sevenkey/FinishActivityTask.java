/*
 * Timer task that finishes the given brightness settings activity when the timer fires.
 */
package cn.com.valrerix.android.sevenkey;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask {
    final BrightnessSettingsActivity activity;

    FinishActivityTask(BrightnessSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
      activity.finish();
    }
}
