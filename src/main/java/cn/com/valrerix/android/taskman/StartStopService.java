/*
 * Service that listens for the screen turning off for as long as it exists, and starts
 * StopAllServiceForScreen on each screen-off. The receiver is registered in onCreate and removed
 * in onDestroy, so stopping this service ends the behaviour.
 */
package cn.com.valrerix.android.taskman;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Interval 0 of the timed kill: while running, every screen-off starts StopAllServiceForScreen.
 */
public class StartStopService extends Service {
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startService(new Intent(getApplicationContext(), StopAllServiceForScreen.class));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off broadcasts reach only receivers registered at runtime, so this registration
		// cannot move to the manifest.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
