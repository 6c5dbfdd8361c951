package cn.com.valrerix.android.diagnostic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.com.valrerix.android.trash.stats.TrashStats;
import cn.com.valrerix.opdatools.AppHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device readings for the diagnostic screens and the task manager: memory, storage, CPU (from
 * /proc and /sys), network speed, screen and device facts. Ratios run from 0 to 1.
 */
public class SystemUtils {
    private static long lastCpuTotal;
    private static long lastCpuIdle;
    private static long lastDeltaTotal;
    private static final Map<Integer, Long> lastProcessTime = new HashMap<Integer, Long>();
    private static long lastNetBytes = -1;
    private static long lastNetTime;

    /**
     * Two decimals in the largest unit that keeps the value at 1 or more: "1.50MB". Sizes below
     * 1 KB carry no unit, so nothing reads "0.00" (the task list drops such rows).
     */
    public static String formatSize(float bytes) {
        String[] units = { "", "KB", "MB", "GB", "TB" };
        int unit = 0;
        float value = bytes;
        while (Math.abs(value) >= 1024F && unit < units.length - 1) {
            value /= 1024F;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static float getAvailableMemory(Context context) {
        return TrashStats.getAvailableMemory(context);
    }

    /** Total memory in bytes: the system's figure, else /proc/meminfo's. */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        long total = mi.totalMem;
        return total > 0 ? total : TrashStats.getTotalMemory();
    }

    public static float getMemoryUsage(Context context) {
        long total = getTotalMemory(context);
        return total <= 0 ? 0F : 1F - getAvailableMemory(context) / total;
    }

    /** Share of the internal (data) storage in use. */
    public static float getTrashRatio(Context context) {
        long total = TrashStats.getTotalDataBytes();
        return total <= 0 ? 0F : (float) (total - TrashStats.getAvailableDataBytes()) / total;
    }

    /** Share of the SD card in use, or -1 when no card is mounted. */
    public static float getStorageUsageRatio(Context context) {
        long total = TrashStats.getTotalSdBytes();
        if (total <= 0) {
            return -1F;
        }
        return (float) (total - TrashStats.getAvailableSdBytes()) / total;
    }

    /** Bytes per second received and sent since the previous call (0 on the first). */
    public static long getNetSpeed(Context context) {
        long bytes = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastNetBytes >= 0 && now > lastNetTime) {
            speed = Math.max(0, (bytes - lastNetBytes) * 1000 / (now - lastNetTime));
        }
        lastNetBytes = bytes;
        lastNetTime = now;
        return speed;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The phone's device id, or the Android id where the phone's is unavailable. */
    public static String getDeviceId2(Context context) {
        String id = AppHelper.getDeviceId3(context);
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return AppHelper.getDeviceModel();
    }

    /** The processor's name from /proc/cpuinfo ("Processor", "model name" or "Hardware"). */
    public static String getCpuModel() {
        String hardware = "";
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = r.readLine()) != null;) {
                int i = line.indexOf(':');
                if (i < 0) {
                    continue;
                }
                String key = line.substring(0, i).trim();
                if (key.equals("Processor") || key.equals("model name")) {
                    return line.substring(i + 1).trim();
                }
                if (key.equals("Hardware")) {
                    hardware = line.substring(i + 1).trim();
                }
            }
        } catch (IOException e) {
            // no cpuinfo: unknown model
        }
        return hardware;
    }

    public static float getCurCpuFreq() {
        return readFreq("scaling_cur_freq");
    }

    public static float getMaxCpuFreq() {
        return readFreq("cpuinfo_max_freq");
    }

    public static float getMinCpuFreq() {
        return readFreq("cpuinfo_min_freq");
    }

    /** A cpufreq value of cpu0 in MHz (the files hold kHz); 0 when unreadable. */
    private static float readFreq(String name) {
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/" + name);
        try {
            return line == null ? 0F : Long.parseLong(line.trim()) / 1000F;
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    /** Jiffies of all CPUs since the previous call of this or getCpuUsage. */
    public static int getCpuTotalDelta() {
        sampleCpu();
        return (int) lastDeltaTotal;
    }

    /** Busy share of the CPU since the previous sample. */
    public static float getCpuUsage() {
        long idleBefore = lastCpuIdle;
        long totalBefore = lastCpuTotal;
        sampleCpu();
        long total = lastCpuTotal - totalBefore;
        long idle = lastCpuIdle - idleBefore;
        return total <= 0 ? 0F : (float) (total - idle) / total;
    }

    private static void sampleCpu() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            lastDeltaTotal = 0;
            return;
        }
        String[] f = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < f.length; i++) {
            total += Long.parseLong(f[i]);
        }
        long idle = Long.parseLong(f[4]) + (f.length > 5 ? Long.parseLong(f[5]) : 0);
        lastDeltaTotal = lastCpuTotal == 0 ? 0 : total - lastCpuTotal;
        lastCpuTotal = total;
        lastCpuIdle = idle;
    }

    /**
     * The process's CPU percent: its user and system jiffies since its previous reading, over the
     * total jiffies delta that the caller took.
     */
    public static int getAppCpuUsage(Context context, int pid, String packageName, int totalDelta) {
        String line = readLine("/proc/" + pid + "/stat");
        if (line == null) {
            return 0;
        }
        String[] f = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        long time = Long.parseLong(f[11]) + Long.parseLong(f[12]);
        Long before = lastProcessTime.put(Integer.valueOf(pid), Long.valueOf(time));
        if (before == null || totalDelta <= 0) {
            return 0;
        }
        return (int) Math.min(100, (time - before.longValue()) * 100 / totalDelta);
    }

    private static String readLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
