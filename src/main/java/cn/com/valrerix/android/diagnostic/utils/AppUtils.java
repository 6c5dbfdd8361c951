package cn.com.valrerix.android.diagnostic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import cn.com.valrerix.android.diagnostic.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installed and running user apps, as the report and permission screens list them.
 */
public class AppUtils {

	/** Package names of the user apps whose manifest requests perm. */
	public static ArrayList<String> getAppsRequestingPermission(Context context, String perm) {
		ArrayList<String> result = new ArrayList<String>();
		for (PackageInfo pi : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (isUserApp(pi.applicationInfo) && pi.requestedPermissions != null
					&& Arrays.asList(pi.requestedPermissions).contains(perm)) {
				result.add(pi.packageName);
			}
		}
		return result;
	}

	/** Running user apps other than this one: label, package, pid (as size), icon and memory. */
	public static ArrayList<AppInfo> getRunningApps(Context context) {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return result;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
			if (pkg.equals(context.getPackageName())) {
				continue;
			}
			ApplicationInfo ai;
			try {
				ai = pm.getApplicationInfo(pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			if (!isUserApp(ai)) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.setTitle(ai.loadLabel(pm).toString());
			app.setName(pkg);
			app.setSize(process.pid);
			app.setIcon(ai.loadIcon(pm));
			android.os.Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[] { process.pid });
			long pss = mem != null && mem.length > 0 && mem[0] != null ? mem[0].getTotalPss() * 1024L : 0;
			app.setRam(Formatter.formatFileSize(context, pss));
			app.setCpu("0%");
			result.add(app);
		}
		return result;
	}

	/** Asks the system to kill each app's background processes; apps is a list of AppInfo. */
	public static void killApps(Context context, List apps) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (Object app : apps) {
			am.killBackgroundProcesses(((AppInfo) app).getName());
		}
	}

	/** Installed packages that are not part of the system image. */
	public static List<PackageInfo> getUserApps(Context context) {
		List<PackageInfo> result = new ArrayList<PackageInfo>();
		for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
			if (isUserApp(pi.applicationInfo)) {
				result.add(pi);
			}
		}
		return result;
	}

	private static boolean isUserApp(ApplicationInfo ai) {
		return ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
}
