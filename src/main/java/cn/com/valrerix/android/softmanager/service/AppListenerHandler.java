/*
 * Does the work AppListenerService was started for once its connection to SoftManagerDBService is
 * up. On message 0 it forwards the pending package action to the observer, then clears the pending
 * fields and stops the service; message 1 only stops it.
 */
package cn.com.valrerix.android.softmanager.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.appinfo.AppInfoLoader;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

class AppListenerHandler extends Handler {
	final AppListenerService service;

	AppListenerHandler(AppListenerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {// 连接到服务器
			try {
				// Nothing is forwarded while the observer reports a count of 0, but the fields are
				// still cleared and the service is stopped below.
				if (service.observer.getCount() > 0) {

					if ("android.intent.action.PACKAGE_ADDED"
							.equals(service.action)) {

						AppInfoItem item = AppInfoLoader.loadAppInfo(
								service, service.packageName);
						if (item != null) {
							try {
								// Passing true asks the observer to notify its registered
								// callbacks. A null result from AppInfoLoader.loadAppInfo skips
								// the call.
								service.observer.setItem(item, true);
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
					} else if ("android.intent.action.PACKAGE_REPLACED"
							.equals(service.action)) {

						AppInfoItem item = AppInfoLoader.loadAppInfo(
								service, service.packageName);
						if (item != null) {
							try {
								service.observer.removeItem(item);
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
					} else if ("android.intent.action.PACKAGE_REMOVED"
							.equals(service.action)) {
						try {
							service.observer.removePackage(service.packageName);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
			// Clearing both fields before stopSelf leaves no stale package name or action behind
			// on the service.
			service.packageName = null;
			service.action = null;
			service.stopSelf();
		} else if (msg.what == 1) {
			service.stopSelf();
		}
	}
}
