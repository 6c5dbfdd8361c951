/*
 * Started service that listens for screen-on broadcasts through a ScreenOnReceiver while it runs;
 * it cannot be bound, since onBind returns null.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class BootStartService extends Service {
	
	private BroadcastReceiver screenReceiver = new ScreenOnReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// ACTION_SCREEN_ON is only delivered to receivers registered at runtime, so this
		// registration has to be held by running code.
		registerReceiver(screenReceiver,new IntentFilter(Intent.ACTION_SCREEN_ON));
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}


}
