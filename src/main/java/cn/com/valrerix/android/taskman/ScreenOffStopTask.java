/*
 * Timer task that starts StopAllServiceForScreen when run, using the application context of its
 * ToggleChangeListener owner's activity.
 */
package cn.com.valrerix.android.taskman;

import android.content.Intent;

import java.util.TimerTask;

class ScreenOffStopTask extends TimerTask {
    final ToggleChangeListener owner;

    ScreenOffStopTask(ToggleChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity.getApplicationContext(),
                StopAllServiceForScreen.class);
        owner.activity.getApplicationContext().startService(intent);
    }
}
