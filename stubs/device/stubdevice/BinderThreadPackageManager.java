package cn.com.valrerix.android.diagnostic;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Package sizes answered on their own thread, as a device's binder thread answers them. The stock
 * shadow posts the answer to the main looper, which never runs while the main thread waits for
 * the sizes (TrashStats blocks on a latch).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class BinderThreadPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    protected void getPackageSizeInfoAsUser(String pkg, int uid, final Object observer) {
        final PackageStats stats;
        try {
            Field f = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
            f.setAccessible(true);
            stats = (PackageStats) ((Map<?, ?>) f.get(null)).get(pkg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new Thread(() -> {
            try {
                ((IPackageStatsObserver) observer).onGetStatsCompleted(stats, stats != null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }
}
