/*
 * Counts how many of one installed package's activities, services and receivers have class names
 * listed in KnownComponents. It makes three getPackageInfo calls, each with a single flag, so each
 * array is filled only for its own query. A package that cannot be found is caught and logged, and
 * the count gathered so far is returned: 0 if the first lookup fails.
 */
package cn.com.valrerix.android.scan;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PackageScanner {

	public int countMatchingComponents(Context context, String packagename) {
		int count = 0;
		try {
			ActivityInfo[] infoarr = context.getPackageManager()
					.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES).activities;
			if (null != infoarr) {
				for (ActivityInfo info : infoarr) {
					// Array entries are null-checked before their names are compared.
					if (null != info && isKnownActivity(info.name)) {
						count++;
					}
				}
			}
			ServiceInfo[] serviceArr = context.getPackageManager()
					.getPackageInfo(packagename, PackageManager.GET_SERVICES).services;
			if (null != serviceArr) {
				for (ServiceInfo info : serviceArr) {
					if (null != info && isKnownService(info.name)) {
						count++;
					}
				}
			}
			ActivityInfo[] receiverInfoArr = context.getPackageManager()
					.getPackageInfo(packagename, PackageManager.GET_RECEIVERS).receivers;
			if (receiverInfoArr != null) {
				for (ActivityInfo info : receiverInfoArr) {
					if (null != info && isKnownReceiver(info.name))
						++count;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Execution continues to the return, so a missing package yields a partial or zero
			// count instead of an exception.
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Linear scan with exact, case-sensitive equals on column 0; the name must not be null,
	 * because equals is called on it.
	 */
	private static boolean isKnownActivity(String activityEntry) {
		for (int i = 0; i < KnownComponents.activityEntries.length; i++) {
			if (activityEntry.equals(KnownComponents.activityEntries[i][0]))
				return true;
		}

		return false;

	}

	private static boolean isKnownService(String serviceEntry) {
		for (int i = 0; i < KnownComponents.serviceEntries.length; i++) {
			if (serviceEntry.equals(KnownComponents.serviceEntries[i][0]))
				return true;
		}

		return false;
	}

	private static boolean isKnownReceiver(String receiverEntry) {
		for (int i = 0; i < KnownComponents.receiverEntries.length; i++) {
			if (receiverEntry.equals(KnownComponents.receiverEntries[i][0]))
				return true;
		}

		return false;
	}

}
