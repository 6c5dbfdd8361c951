/*
 * Worker-thread runnable that appends the installed apps to the activity's appList and then moves
 * the current app to the front. A RuntimeException is only printed. Message 1 is sent either way,
 * so the list is redrawn even after a failure.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.pm.PackageManager;

import cn.com.valrerix.android.dashi.util.AppManager;

class LoadAppsTask implements Runnable {

	final DashiSoftDetailActivity activity;

	LoadAppsTask(DashiSoftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.appList.addAll(AppManager.getInstalledApps(activity));
			activity.appList = activity.moveCurrentAppToFront(activity.appList);
		} catch (RuntimeException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		activity.handler.sendEmptyMessage(1);
	}

}
