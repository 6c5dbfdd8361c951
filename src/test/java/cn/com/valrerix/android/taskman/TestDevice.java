/*
 * Static helpers that shape the fake device for the Robolectric tests. They register apps with the
 * shadow package manager, set the running processes, read the intent a tab would start, pump the
 * main looper until background work is done, and find views by their text. A nested
 * ActivityManager shadow supplies per-process memory sized by pid.
 */
package cn.com.valrerix.android.taskman;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Device state for the taskman/trash/CleanUpTool tests: installed apps, processes, waiting. */
public final class TestDevice {
    private TestDevice() {
    }

    public static android.app.Application app() {
        // Every helper works through this application, so the package, activity-manager and toast
        // state they set up is the same state the tested code reads.
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app; cacheSize >= 0 also gives it package sizes. */
    public static void install(String pkg, String label, boolean system, long cacheSize) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        // System apps get a /system/app path and user apps a /data/app path; the role "1" kill
        // picks apps outside /system.
        ai.sourceDir = (system ? "/system/app/" : "/data/app/") + pkg + ".apk";
        pi.applicationInfo = ai;
        // Only a non-negative cacheSize registers PackageStats with the package; -1 installs it
        // without sizes.
        if (cacheSize >= 0) {
            PackageStats stats = new PackageStats(pkg);
            stats.cacheSize = cacheSize;
            shadowOf(app().getPackageManager()).addPackage(pi, stats);
        } else {
            shadowOf(app().getPackageManager()).installPackage(pi);
        }
    }

    /** The intent that the tab with this tag starts (Robolectric's TabHost records it, starts nothing). */
    public static android.content.Intent tabIntent(android.app.TabActivity tabs, String tag) {
        return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
    }

    /** Sets the running processes: name/pid pairs, e.g. "a.b", 101, "c.d", 102. */
    public static void processes(Object... namesAndPids) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // Arguments are read in pairs, a String name then an Integer pid. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < namesAndPids.length; i += 2) {
            String name = (String) namesAndPids[i];
            // Each process lists only its own name as its package, so process and package names
            // match.
            list.add(new ActivityManager.RunningAppProcessInfo(name, (Integer) namesAndPids[i + 1], new String[] { name }));
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    /** A device's per-process memory: each process holds as many KB as its pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per requested pid, in the same order, with only otherPss set; pid 101
            // reports 101 KB.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i];
            }
            return infos;
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds with 5 ms sleeps, roughly five seconds plus idle time, before the
        // AssertionError.
        for (int i = 0; i < 1000; i++) {
            // Idling runs everything that background threads have posted so far, and the condition
            // is checked after each pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to post their next results.
            Thread.sleep(5);
        }
        throw new AssertionError("condition not reached");
    }

    /** The first view under root showing text, or null. */
    public static View withText(View root, String text) {
        // Depth-first, testing the view itself before its children, so the first match in tree
        // order wins; the match is exact on the whole text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
