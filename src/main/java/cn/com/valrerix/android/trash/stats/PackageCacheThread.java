package cn.com.valrerix.android.trash.stats;

import android.content.Context;

/**
 * Asks the package manager for one app's size; PackageCacheObserver stores it and counts down
 * TrashStats.packageLatch.
 */
class PackageCacheThread extends Thread {
    private final Context context;
    private final String packageName;

    PackageCacheThread(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            context.getPackageManager().getPackageSizeInfo(packageName, new PackageCacheObserver(this));
        } catch (Exception e) {
            // No callback will come, so the waiting caller is released here.
            TrashStats.packageLatch.countDown();
        }
    }
}
