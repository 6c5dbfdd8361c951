/*
 * Stand-in for a device's package manager service, as far as package sizes go: a device answers
 * getPackageSizeInfo on a binder thread, while Robolectric's shadow posts the answer to the main
 * looper. Named in src/test/resources/robolectric.properties, so every run has it.
 * Also frees storage as a device does when asked for almost all of it: freeStorageAndNotify sets
 * every package's cache size to 0, then calls the observer, on a binder thread.
 */
package stubdevice;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Package sizes answered on their own thread. The stock shadow's answer on the main looper never
 * runs while the main thread waits for the sizes (TrashStats blocks on a latch).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class BinderThreadPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    protected void getPackageSizeInfoAsUser(String pkg, int uid, final Object observer) {
        final PackageStats stats = (PackageStats) packageStats().get(pkg);
        new Thread(() -> {
            try {
                ((IPackageStatsObserver) observer).onGetStatsCompleted(stats, stats != null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    @Implementation
    protected void freeStorageAndNotify(long size, final IPackageDataObserver observer) {
        new Thread(() -> {
            for (Object stats : packageStats().values()) {
                ((PackageStats) stats).cacheSize = 0;
            }
            try {
                if (observer != null) {
                    observer.onRemoveCompleted(null, true);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }

    private static Map<?, ?> packageStats() {
        try {
            Field f = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
            f.setAccessible(true);
            return (Map<?, ?>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
