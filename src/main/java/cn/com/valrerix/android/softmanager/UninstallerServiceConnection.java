/*
 * Connects the Uninstaller to the observer service. On connection it wraps the binder, registers
 * the screen's callback and posts 555 so UninstallerHandler can fill the list; on disconnection it
 * clears the observer, which the null checks in AppLoadTask and UninstallerHandler rely on.
 */
package cn.com.valrerix.android.softmanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class UninstallerServiceConnection implements ServiceConnection {

	final Uninstaller uninstaller;

	UninstallerServiceConnection(Uninstaller uninstaller) {
		this.uninstaller = uninstaller;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		uninstaller.observer = SoftManagerObserverStub.asInterface(service);

		// If registration throws, the error is printed and 555 is still sent, so the list loads
		// without live updates.
		try {
			uninstaller.observer.registerCallback(uninstaller.observerCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		uninstaller.handler.sendEmptyMessage(555);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		uninstaller.observer = null;
	}

}
