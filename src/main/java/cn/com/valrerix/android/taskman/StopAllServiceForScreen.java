/*
 * Service that kills apps according to the role setting each time it is started, working directly
 * in onStart on the main thread. Role "0" kills every package in the auto-close list. Role "2"
 * kills each running process whose name matches an installed package that has an icon and label,
 * except sift-store packages, the system and phone processes and this app. Role "1" does the same
 * but also skips apps installed under /system/. Any other role value does nothing.
 */
package cn.com.valrerix.android.taskman;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.taskman.manager.AutoCloseListStore;
import cn.com.valrerix.android.taskman.manager.SiftListStore;

public class StopAllServiceForScreen extends Service {

	/**
	 * Packages listed here are not killed in roles "1" and "2".
	 */
	private SiftListStore protectStore;
	
	/**
	 * Its entries are the kill targets in role "0".
	 */
	private AutoCloseListStore whitelistStore;
	
	private ActivityManager activityManager;

	/**
	 * These fields are scratch values, overwritten for each matching package during a pass.
	 */
	private String appLabel;

	private PackageInfo packageInfo;

	private Drawable appIcon;
	
	private PackageManager packageManager;	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		killProcesses();		
	}	
	
    public void killProcesses(){
    	
    	int killedCount = 0;
    	
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageManager = getApplicationContext().getPackageManager();
		protectStore = new SiftListStore(getApplicationContext());
		whitelistStore = new AutoCloseListStore(getApplicationContext());		
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager
				.getRunningAppProcesses();
		String role = RolesSettingsActivity.getRoleSetting(getApplicationContext());
		// 白名单模式
		if (role.equals("0")) { 
			// Role "0" ignores the running-process list. Each stored package is restarted and
			// background-killed whether or not it is running, so killedCount counts list entries,
			// not live processes.
			ArrayList selectedApps = whitelistStore.listAutoCloseApps(this);
			
			for (int i = 0; i < selectedApps.size(); i++) {
				SiftItem item = (SiftItem) selectedApps.get(i);
					killedCount += 1;
					activityManager.restartPackage(item.getPackageName());
					try {
						// killBackgroundProcesses can throw, for example without its permission;
						// the error is printed and the loop goes on.
						activityManager.killBackgroundProcesses(item.getPackageName());
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		} else if (role.equals("2")) {
			for (ActivityManager.RunningAppProcessInfo runningAppInfo : runningApps) {
				if (!runningAppInfo.processName.equals("system")
						&& !runningAppInfo.processName.equals("com.android.phone")
						&& !runningAppInfo.processName.equals(getPackageName())) {
					// The installed-package list is fetched again for each running process and
					// scanned for a package name equal to the process name. A process whose name
					// differs from its package, such as a secondary process, is never matched.
					List<PackageInfo> pi = packageManager.getInstalledPackages(0);
					for (int j = 0; j < pi.size(); j++) {
						packageInfo = pi.get(j);
						if (packageInfo.packageName.equals(runningAppInfo.processName)) {
							appLabel = packageInfo.applicationInfo.loadLabel(packageManager).toString();
							appIcon = packageInfo.applicationInfo.loadIcon(packageManager);

							if (appIcon != null && appLabel != null) {
								// continue only moves on to the next installed package; since
								// package names are unique, no later one matches, so a protected
								// process is left running.
								if (protectStore.isSiftPackage(runningAppInfo.processName)) {
									continue;
								} else {
									killedCount += 1;
									activityManager.restartPackage(runningAppInfo.processName);
									// Three kill calls are made on the same app in sequence:
									// restartPackage, killProcess on the pid, then
									// killBackgroundProcesses.
									android.os.Process.killProcess(runningAppInfo.pid);
									try {
										activityManager.killBackgroundProcesses(runningAppInfo.processName);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

						}
					}
				}
			}
		} else if (role.equals("1")) {
			for (ActivityManager.RunningAppProcessInfo runningAppInfo : runningApps) {

				if (!runningAppInfo.processName.equals("system") && !runningAppInfo.processName.equals("com.android.phone")
						&& !runningAppInfo.processName.equals(getPackageName())) {
					List<PackageInfo> pi = packageManager
							.getInstalledPackages(0);
					for (int j = 0; j < pi.size(); j++) {
						packageInfo = pi.get(j);
						// sourceDir is read for every installed package, before the name check.
						String dir = packageInfo.applicationInfo.sourceDir;
						if (packageInfo.packageName
								.equals(runningAppInfo.processName)) {
							appLabel = packageInfo.applicationInfo.loadLabel(
									packageManager).toString();
							appIcon = packageInfo.applicationInfo
									.loadIcon(packageManager);
							// This is the only difference from role "2": an APK whose path
							// contains /system/ is skipped.
							if (dir.indexOf("/system/") >= 0
									|| appIcon == null
									|| appLabel == null) {
								continue;
							} else {
								if (protectStore
										.isSiftPackage(runningAppInfo.processName)) {
									continue;
								} else {
									killedCount += 1;
									activityManager
											.restartPackage(runningAppInfo.processName);
									android.os.Process
											.killProcess(runningAppInfo.pid);
									try {
										activityManager
												.killBackgroundProcesses(runningAppInfo.processName);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

						}
					}
				}
			}
		} 
	
    }
    

}
