/*
 * Lists installed apps that have a running process named after their package, and gives each one a
 * CPU share read from the Linux /proc files. getAppsCpuUsage first refreshes the static
 * totalCpuTime from /proc/stat. For every match it then reads /proc/<pid>/stat through
 * getProcessCpuUsage, which divides by that shared total. Finally it sorts the list, highest usage
 * first. A call to getProcessCpuUsage on its own divides by whatever total was last stored.
 */
package cn.com.valrerix.android.battery.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.com.valrerix.android.battery.model.AppProcessInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 
 * @描述: CPU监听器
 */
public class CpuUsageMonitor {

	/**
	 * The sum of user and system ticks from the first line of /proc/stat. It stays 0 until
	 * updateTotalCpuTime succeeds once.
	 */
	public static double totalCpuTime; // 保存之前取得的总CPU时间

	/**
	 * 描述: 获取当前运行在前台和后台的所有进程列表
	 */
	public static ArrayList getAppsCpuUsage(Context context) {
		// Must run before the loop, so that every process is measured against the same fresh
		// total.
		updateTotalCpuTime();
		final ArrayList list = new ArrayList();
		PackageManager packageManager = context.getApplicationContext()
				.getPackageManager();
		List<ApplicationInfo> appList = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();
		// 遍历出已安装应用列表和正在运行的进程列表中都有的应用，保存在list中
		for (int i = 0; i < appList.size(); i++) {
			ApplicationInfo appInfo = appList.get(i);
			for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
				// 如果包名不是本APP并且进程名和包名相同
				if (!context.getPackageName().equals(appInfo.packageName)&&
						appInfo.packageName.equals(runningAppProcessInfo.processName)) {
					AppProcessInfo updateapp = new AppProcessInfo();
					updateapp.setPackageName(appInfo.packageName);
					updateapp.setIcon(appInfo.loadIcon(packageManager));
					updateapp.setLabel(appInfo.loadLabel(packageManager)
							.toString());
					updateapp.setPid(runningAppProcessInfo.pid);
					updateapp.setCpuUsage(getProcessCpuUsage(updateapp.getPid()));
					list.add(updateapp);
				}
			}
		}
		return sortByCpuUsage(list);
	}

	/* 获取CPU的总时间片 */
	public static void updateTotalCpuTime() {
		try {
			FileReader fr = new FileReader("/proc/stat");
			BufferedReader br = new BufferedReader(fr);
			// The first line is "cpu" followed by per-mode counters, so toks[1] is user time and
			// toks[3] is system time; nice and idle are not counted. Any read or parse error
			// leaves the previous total in place.
			String load = br.readLine().trim();
			String[] toks = load.split("\\s+");// 按一个以上的空格分开
			br.close();
			fr.close();
			totalCpuTime = Double.parseDouble(toks[1])
					+ Double.parseDouble(toks[3]);
		} catch (Exception e) {
		}
	}

	/* 根据pid号取得每一个进程占用的CPU时间百分比 */
	public static float getProcessCpuUsage(int pid) {
		float usage = 0;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("/proc/");
			sb.append(pid);
			sb.append("/stat");
			// 按空格取出对应这一个进程的CPU时间各项信息
			FileReader fr = new FileReader(sb.toString());
			BufferedReader br = new BufferedReader(fr);
			String load = br.readLine().trim();
			String[] toks = load.split("\\s+");// 按一个以上的空格分开
			// Fields 14 to 17 of the stat line (utime, stime, cutime, cstime) sit at indexes 13 to
			// 16 after the split. Both this sum and the total are cumulative counters, not a
			// recent interval.
			long nowProcessCpuTime = Long.parseLong(toks[13])
					+ Long.parseLong(toks[14]) + Long.parseLong(toks[15])
					+ Long.parseLong(toks[16]);
			// The value is scaled by 10000 here and divided by 100 below, giving a percentage with
			// two decimals. For example, 50 process ticks over a 2000-tick total gives 250.0, then
			// 2.50.
			double scaledUsage = (double) (nowProcessCpuTime * 100 * 100) / (long) totalCpuTime;
			br.close();
			fr.close();
			// Locale.US fixes '.' as the decimal separator, so Float.valueOf can parse the
			// formatted text. A process that has exited, or any parse error, falls to the catch
			// and reports 0.
			DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
			usage = Float.valueOf(df.format(scaledUsage / 100)); 
		} catch (Exception e) {
		}
		return usage;
	}

	// 简单的排序算法（选择排序）
	private static ArrayList sortByCpuUsage(ArrayList list) {
		// An in-place descending sort: each slot i ends up holding the largest remaining value.
		// For example, [1, 3, 2] becomes [3, 1, 2] after i = 0 and [3, 2, 1] after i = 1. Equal
		// values are never swapped.
		for (int i = 0; i < list.size(); i++) {
			for (int j = i; j < list.size(); j++) {
				// ai is read again for every j because a swap replaces the element at i.
				AppProcessInfo ai = (AppProcessInfo) list.get(i);
				AppProcessInfo aj = (AppProcessInfo) list.get(j);
				if (ai.getCpuUsage() < aj.getCpuUsage()) {
					AppProcessInfo temp = ai;
					list.set(i, aj);
					list.set(j, temp);
				}
			}
		}
		return list;
	}

}
