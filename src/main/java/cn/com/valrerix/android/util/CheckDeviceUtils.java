package cn.com.valrerix.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.valrerix.android.trash.stats.TrashStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-key check's device readings and actions: running apps with their memory, killing them,
 * cache size and clearing (TrashStats), total memory and per-process memory.
 */
public class CheckDeviceUtils {

    public interface OnKillPackageListener {
        void onAppKilled(String packageName);
    }

    private OnKillPackageListener killListener;

    public void setOnKillPackageListener(OnKillPackageListener listener) {
        this.killListener = listener;
    }

    /**
     * Kills each package's background processes. Returns "appSize" (apps killed) and "memorySize"
     * (bytes those apps' processes held before the kill), both Long. With notify, each kill is
     * reported to the listener.
     */
    public Map killBackgroundApps(Context context, List apps, boolean notify) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Long> memory = runningMemoryByPackage(context);
        long count = 0;
        long freed = 0;
        if (apps != null) {
            for (Object app : apps) {
                String pkg = (String) app;
                am.killBackgroundProcesses(pkg);
                count++;
                Long m = memory.get(pkg);
                freed += m == null ? 0 : m.longValue();
                if (notify && killListener != null) {
                    killListener.onAppKilled(pkg);
                }
            }
        }
        Map<String, Long> result = new HashMap<String, Long>();
        result.put("appSize", Long.valueOf(count));
        result.put("memorySize", Long.valueOf(freed));
        return result;
    }

    /**
     * Running apps other than this one: "appSize" (count, Long), "memorySize" (their memory in
     * bytes, Long) and "applist" (their package names).
     */
    public static Map getRunningAppInfo(Context context) {
        Map<String, Long> memory = runningMemoryByPackage(context);
        long total = 0;
        for (Long m : memory.values()) {
            total += m.longValue();
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("appSize", Long.valueOf(memory.size()));
        result.put("memorySize", Long.valueOf(total));
        result.put("applist", new ArrayList<String>(memory.keySet()));
        return result;
    }

    /** Package name to the memory its running processes hold, leaving out this app. */
    private static Map<String, Long> runningMemoryByPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Long> memory = new HashMap<String, Long>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return memory;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
            if (pkg == null || pkg.equals(context.getPackageName())) {
                continue;
            }
            Long before = memory.get(pkg);
            memory.put(pkg, Long.valueOf((before == null ? 0 : before.longValue())
                    + getProcessMemory(context, p.pid)));
        }
        return memory;
    }

    public static long getCacheSize(Context context) {
        return TrashStats.getTotalCacheSize(context);
    }

    public static void clearCache(Context context) {
        TrashStats.freeStorage(context);
    }

    public static long getTotalMemory() {
        return TrashStats.getTotalMemory();
    }

    /** "RunAppSize": running apps; "TotalAppSize": installed apps (at least 1), both Integer. */
    public static Map getAppSizeInfo(Context context) {
        int installed = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA).size();
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("RunAppSize", Integer.valueOf(runningMemoryByPackage(context).size()));
        result.put("TotalAppSize", Integer.valueOf(Math.max(1, installed)));
        return result;
    }

    /** The process's proportional set size in bytes. */
    public static long getProcessMemory(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[] { pid });
        if (info == null || info.length == 0 || info[0] == null) {
            return 0;
        }
        return info[0].getTotalPss() * 1024L;
    }
}
