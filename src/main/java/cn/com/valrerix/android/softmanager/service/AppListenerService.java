/*
 * A short-lived service that carries one package event from SoftManagerReceiver to
 * SoftManagerDBService. onStart stores the package name and action from the extras, then starts
 * and binds the DB service. ObserverConnection stores the binder in observer and posts message 0
 * to handler, where AppListenerHandler forwards the event and stops this service. onDestroy
 * unbinds and stops the DB service.
 */
package cn.com.valrerix.android.softmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.com.valrerix.android.softmanager.ISoftManagerObserver;

public class AppListenerService extends Service {
	ISoftManagerObserver observer = null;

	/**
	 * Each start overwrites these fields, and the handler reads whatever values are current when
	 * it runs.
	 */
	String packageName = null;
	String action = null;

	Handler handler = new AppListenerHandler(this);

	private ServiceConnection serviceConnection = new ObserverConnection(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent, missing extras or a missing name or action stops the service at once,
		// since there is nothing to forward.
		if (intent == null) {
			this.stopSelf();
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			this.stopSelf();
			return;
		}
		packageName = bundle.getString("packageName");
		action = bundle.getString("action");
		if (action == null || packageName == null) {
			this.stopSelf();
			return;
		}
		startService(new Intent(this, SoftManagerDBService.class));
		try {
			// Binds through the application context with the observer action, limited to this
			// package by setPackage. SoftManagerDBService.onBind checks this same action before
			// returning its binder.
			this.getApplicationContext().bindService(
					new Intent(
							"cn.com.valrerix.android.optimizebox.pad.ISoftManagerObserver").setPackage(getPackageName()),
					serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
			this.stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (serviceConnection != null) {
			try {
				this.getApplicationContext().unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.stopService(new Intent(this, SoftManagerDBService.class));
		super.onDestroy();
	}

}
