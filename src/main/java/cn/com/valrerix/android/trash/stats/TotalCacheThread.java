package cn.com.valrerix.android.trash.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Asks the package manager for the size of every installed app; TotalCacheObserver adds up the
 * cache sizes and counts down TrashStats.totalLatch once per app.
 */
class TotalCacheThread extends Thread {
    private final Context context;

    TotalCacheThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (int i = 0; i < apps.size(); i++) {
            try {
                pm.getPackageSizeInfo(apps.get(i).packageName, new TotalCacheObserver(this));
            } catch (Exception e) {
                // No callback will come for this app, so its count is released here.
                TrashStats.totalLatch.countDown();
            }
        }
    }
}
