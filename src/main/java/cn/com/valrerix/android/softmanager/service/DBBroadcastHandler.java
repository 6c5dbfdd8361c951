/*
 * Delivers database change events from SoftManagerDBService to every callback in its
 * RemoteCallbackList. DBServiceBinder posts message 800, 801 or 802 after a database call. Each
 * case calls one method on each registered callback, passing the AppInfoItem or package name
 * carried in msg.obj.
 */
package cn.com.valrerix.android.softmanager.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

class DBBroadcastHandler extends Handler {
	final SoftManagerDBService service;

	DBBroadcastHandler(SoftManagerDBService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// callbacks is null after the service's onDestroy, so messages still queued at that point
		// are dropped.
		if (msg == null || msg.obj == null || service.callbacks == null) {
			return;
		}
		switch (msg.what) {
		case 800: // app added
			// A message whose obj is not of the type its case expects is ignored.
			if (msg.obj instanceof AppInfoItem) {
				AppInfoItem info = (AppInfoItem) msg.obj;
				// beginBroadcast returns the callback count and must be paired with
				// finishBroadcast. Indexes run from N-1 down to 0; for example, N = 3 visits 2, 1
				// and 0.
				int N = service.callbacks.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						((ISoftManagerObserverCallback) service.callbacks
								.getBroadcastItem(N)).onItemRemoved(info);
					} catch (RemoteException e) {
						// A RemoteException from one callback is printed, and the loop goes on to
						// the rest.
						e.printStackTrace();
					}
				}
				service.callbacks.finishBroadcast();
			}
			break;
		case 801: // package removed
			if (msg.obj instanceof String) {
				String packageName = (String) msg.obj;
				int N = service.callbacks.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						((ISoftManagerObserverCallback) service.callbacks
								.getBroadcastItem(N))
								.onPackageRemoved(packageName);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				service.callbacks.finishBroadcast();
			}

			break;

		case 802: // app replaced
			if (msg.obj instanceof AppInfoItem) {
				AppInfoItem info = (AppInfoItem) msg.obj;
				int N = service.callbacks.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						((ISoftManagerObserverCallback) service.callbacks
								.getBroadcastItem(N)).onItemChanged(info);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				service.callbacks.finishBroadcast();
			}
			break;
		}
	}
}
