/*
 * Builds an explicit launch intent for one package from the device-wide MAIN/LAUNCHER query.
 */
package cn.com.valrerix.android.taskman.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the launcher activity of a package among all MAIN/LAUNCHER activities.
 */
public class LaunchIntentFactory {
	public static Intent findLaunchIntent(String packageName, PackageManager pm) {
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> activities = pm.queryIntentActivities(main, 0);
		for (ResolveInfo info : activities) {
			// When a package has several launcher activities, the first one in the query's order
			// wins.
			if (info.activityInfo.packageName.equals(packageName)) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// The explicit component starts exactly that activity.
				intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
				return intent;
			}
		}
		// Null means no launcher activity matched, for example for a package that is not
		// installed; callers must check for it.
		return null;
	}
}
