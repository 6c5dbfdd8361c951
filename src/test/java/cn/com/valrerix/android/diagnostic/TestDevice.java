package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Device state for the tests, and waiting for work posted from timer and task threads. */
public final class TestDevice {
    private TestDevice() {
    }

    /** An installed user app; with a trojan component, or asking for the given permissions. */
    public static PackageInfo app(String pkg, String trojanActivity, String... perms) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        pi.applicationInfo.nonLocalizedLabel = pkg + " label";
        pi.requestedPermissions = perms;
        if (trojanActivity != null) {
            ActivityInfo ai = new ActivityInfo();
            ai.name = trojanActivity;
            ai.packageName = pkg;
            ai.applicationInfo = pi.applicationInfo;
            pi.activities = new ActivityInfo[] { ai };
        }
        return pi;
    }

    /** Runs the main looper until the condition holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }
}
