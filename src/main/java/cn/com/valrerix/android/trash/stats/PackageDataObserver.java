/*
 * Receives one package's stats and stores the sum of its cache, code and data sizes in
 * TrashStats.packageDataSize, for example 10 + 200 + 40 = 250 bytes, and then counts down
 * dataLatch for getPackageDataSize.
 */
package cn.com.valrerix.android.trash.stats;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class PackageDataObserver extends IPackageStatsObserver.Stub {

    final PackageDataThread thread;

    PackageDataObserver(PackageDataThread thread) {
        this.thread = thread;
    }

    @ Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        if (succeeded && pStats != null) {
            TrashStats.packageDataSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
        }

        TrashStats.dataLatch.countDown();
    }
}
