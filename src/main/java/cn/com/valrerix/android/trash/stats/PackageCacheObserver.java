/*
 * Receives one package's stats, stores its cache size in TrashStats.packageCacheSize, and then
 * counts down packageLatch so that the waiting getPackageCacheSize call can return.
 */
package cn.com.valrerix.android.trash.stats;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class PackageCacheObserver extends IPackageStatsObserver.Stub {

    final PackageCacheThread   thread;

    PackageCacheObserver(PackageCacheThread thread) {
        this.thread = thread;
    }

    @ Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        if (succeeded && pStats != null) {
            TrashStats.packageCacheSize = pStats.cacheSize;
        }

        // Counted down even when the query fails, so a failed query still releases the waiter,
        // which then reads 0.
        TrashStats.packageLatch.countDown();
    }
}
