/*
 * Links AppListenerService to the bound SoftManagerDBService. On connection it stores the observer
 * interface and posts message 0 so AppListenerHandler runs; on disconnection it clears the
 * interface.
 */
package cn.com.valrerix.android.softmanager.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.valrerix.android.softmanager.SoftManagerObserverStub;

class ObserverConnection implements ServiceConnection {
	final AppListenerService service;

	ObserverConnection(AppListenerService service) {
		this.service = service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.observer = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		service.observer = SoftManagerObserverStub.asInterface(iBinder);
		// The message is posted only after observer is set, so the handler can use it.
		service.handler.sendEmptyMessage(0);
	}
}
