/*
 * Adds each reported cache size to TrashStats.totalCacheSize and counts down totalLatch once per
 * callback, whether or not the query succeeded, so each callback moves getTotalCacheSize one step
 * closer to returning.
 */
package cn.com.valrerix.android.trash.stats;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class TotalCacheObserver extends IPackageStatsObserver.Stub {

    final TotalCacheThread thread;

    TotalCacheObserver(TotalCacheThread thread) {
        this.thread = thread;
    }

    @ Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        if (succeeded && pStats != null) {
            TrashStats.totalCacheSize += pStats.cacheSize;
        }

        TrashStats.totalLatch.countDown();
    }
}
