package cn.com.valrerix.android.trash.stats;

import android.content.Context;

/**
 * Asks the package manager for one app's size; PackageDataObserver stores it and counts down
 * TrashStats.dataLatch.
 */
class PackageDataThread extends Thread {
    private final Context context;
    private final String packageName;

    PackageDataThread(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            context.getPackageManager().getPackageSizeInfo(packageName, new PackageDataObserver(this));
        } catch (Exception e) {
            // No callback will come, so the waiting caller is released here.
            TrashStats.dataLatch.countDown();
        }
    }
}
