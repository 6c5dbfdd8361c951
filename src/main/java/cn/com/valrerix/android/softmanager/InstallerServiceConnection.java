/*
 * On bind, wraps the binder as the installer's observer, registers appListCallback and starts an
 * ApkScanTask; on disconnect, clears the observer.
 */
package cn.com.valrerix.android.softmanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class InstallerServiceConnection implements ServiceConnection {
    final ApkInstaller installer;

    InstallerServiceConnection(ApkInstaller apkinstaller) {
        super();
        installer = apkinstaller;
    }

    @Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        installer.softManagerObserver = SoftManagerObserverStub.asInterface(ibinder);
        try {
            // A RemoteException here is printed, and the scan below still starts.
            installer.softManagerObserver.registerCallback(installer.appListCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs on every connection, so a reconnect starts a fresh scan.
        new ApkScanTask(installer).execute((Void[]) null);
    }

    @Override
	public void onServiceDisconnected(ComponentName componentname) {
        installer.softManagerObserver = null;
    }
}
