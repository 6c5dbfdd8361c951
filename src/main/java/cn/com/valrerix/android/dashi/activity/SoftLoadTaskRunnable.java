/*
 * Worker-thread runnable that fills appList with the current app first. It copies the update and
 * sync times from AppState, then sends 4 (time label) and 1 (redraw and next steps) to the
 * handler. Both messages are sent even if the load threw.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.pm.PackageManager;

import cn.com.valrerix.android.dashi.util.AppManager;
import cn.com.valrerix.android.dashi.util.AppState;

class SoftLoadTaskRunnable implements Runnable {

	final DaShiSoftActivity owner;

	SoftLoadTaskRunnable(DaShiSoftActivity dashisoftactivity) {
		owner = dashisoftactivity;
	}

	@Override
	public void run() {
		try {
			owner.appList.addAll(AppManager.getInstalledApps(owner));
			owner.appList = owner.moveCurrentAppToFront(owner.appList);
		} catch (RuntimeException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		owner.loadStartTime = AppState.lastUpdateTime;
		owner.lastLoadTime = AppState.lastSyncTime;
		owner.handler.sendEmptyMessage(4);
		owner.handler.sendEmptyMessage(1);
	}

}
