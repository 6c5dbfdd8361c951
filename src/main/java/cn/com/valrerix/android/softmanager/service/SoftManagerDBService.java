/*
 * Holds the installed-app database and the list of remote callbacks, and serves them through
 * DBServiceBinder. DBBroadcastHandler delivers change messages to those callbacks. Both fields are
 * created in onCreate and cleared in onDestroy, which is why the handler and getCount check for
 * null.
 */
package cn.com.valrerix.android.softmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import cn.com.valrerix.android.softmanager.SoftManagerObserverStub;
import cn.com.valrerix.android.softmanager.db.AppInstalledDao;

public class SoftManagerDBService extends Service {

	private final int MSG_APP_ADDED = 800;

	private final int MSG_PACKAGE_REMOVED = 801;
	private final int MSG_APP_REPLACED = 802;

	RemoteCallbackList callbacks = null;

	AppInstalledDao database = null;

	private SoftManagerObserverStub binder = new DBServiceBinder(this);

	Handler handler = new DBBroadcastHandler(this);

	@Override
	public IBinder onBind(Intent intent) {

		// Only a bind with this exact action receives the binder; any other bind intent gets null.
		if ("cn.com.valrerix.android.optimizebox.pad.ISoftManagerObserver"
				.equals(intent.getAction())) {
			return binder;
		}
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// kill unregisters every callback and blocks further registration before the list is
		// dropped.
		callbacks.kill();
		callbacks = null;
		database = null;
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = new AppInstalledDao(this);
		callbacks = new RemoteCallbackList();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
