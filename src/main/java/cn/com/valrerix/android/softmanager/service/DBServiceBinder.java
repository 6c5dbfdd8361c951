/*
 * Implements the observer binder that SoftManagerDBService returns from onBind. Each method checks
 * its arguments and calls the service's database. Methods that change data then post message 800,
 * 801 or 802 to the service's handler, which passes the change to registered callbacks. Database
 * exceptions are printed and swallowed. Because the message is sent after the database call, a
 * call that throws sends no notification.
 */
package cn.com.valrerix.android.softmanager.service;

import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback;
import cn.com.valrerix.android.softmanager.SoftManagerObserverStub;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

class DBServiceBinder extends SoftManagerObserverStub {
	final SoftManagerDBService service;

	DBServiceBinder(SoftManagerDBService service) {
		this.service = service;
	}

	@Override
	public void addItem(AppInfoItem item) throws RemoteException {
		if (item == null || item.getInfo() == null) {
			return;
		}
		try {
			// Both update here and replace in removeItem post 802, so callbacks get the same
			// change event from addItem and removeItem.
			service.database.update(item.getInfo());
			service.handler.sendMessage(service.handler.obtainMessage(
					802, item));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerCallback(ISoftManagerObserverCallback callback)
			throws RemoteException {
		if (callback != null) {
			service.callbacks.register(callback);
		}
	}

	@Override
	public void removeItem(AppInfoItem item) throws RemoteException {
		if (item == null || item.getInfo() == null) {
			return;
		}
		try {
			service.database.replace(item.getInfo());
			service.handler.sendMessage(service.handler.obtainMessage(
					802, item));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unregisterCallback(ISoftManagerObserverCallback callback)
			throws RemoteException {
		if (callback != null) {
			service.callbacks.unregister(callback);
		}
	}

	@Override
	public AppInfoItem getAppInfo(String packageName) throws RemoteException {
		AppInfoItem item = null;
		if (packageName != null) {
			try {
				// Returns null both for a null name and when the query throws.
				item = service.database.query(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	@Override
	public void removePackage(String packageName) throws RemoteException {
		if (packageName != null) {
			try {
				service.database.delete(packageName);
				service.handler.sendMessage(service.handler.obtainMessage(
						801, packageName));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setItem(AppInfoItem item, boolean notifyCallbacks) throws RemoteException {
		if (item == null || item.getInfo() == null) {
			return;
		}
		try {
			service.database.insert(item.getInfo());
			// With notifyCallbacks false the item is stored without notice. AppListenerHandler
			// passes true for installs.
			if (notifyCallbacks) {
				service.handler.sendMessage(service.handler.obtainMessage(
						800, item));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setItems(List list) throws RemoteException {
		try {
			// Hands the raw list to loadAll and posts no message.
			service.database.loadAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() throws RemoteException {
		// Reports 0 while database is null, which is before onCreate or after onDestroy.
		return service.database != null ? service.database.getCount() : 0;
	}
}
