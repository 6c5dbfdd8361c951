/*
 * Reports storage and memory figures and per-app sizes, and asks the platform to free storage. The
 * size queries turn asynchronous stats callbacks into blocking calls: each resets a static result
 * field, creates a static CountDownLatch, starts a worker thread and waits until the matching
 * observer counts the latch down. The results and latches are static and shared, so calls of the
 * same query must not overlap across threads.
 */
package cn.com.valrerix.android.trash.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class TrashStats {

    /**
     * Sized to the number of installed apps; each TotalCacheObserver callback counts it down once.
     */
    static CountDownLatch totalLatch;

    static CountDownLatch packageLatch;

    static CountDownLatch dataLatch;

    /**
     * Accumulated by TotalCacheObserver callbacks and reset to 0 at the start of
     * getTotalCacheSize.
     */
    static long  totalCacheSize = 0;

    static long  packageCacheSize = 0;

    static long  packageDataSize = 0;

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Multiplying the int block count by the long block size keeps the product in long arithmetic;
     * for example, 250000 free blocks of 4096 bytes give 1024000000 bytes.
     */
    public static long getAvailableDataBytes() {
        final String dataPath = Environment.getDataDirectory().getPath();
        final StatFs dataStat = new StatFs(dataPath);
        final long dataBlockSize = dataStat.getBlockSize();
        return dataStat.getAvailableBlocks() * dataBlockSize;
    }

    public static long getTotalDataBytes() {
        final String dataPath = Environment.getDataDirectory().getPath();
        final StatFs dataStat = new StatFs(dataPath);
        final long dataBlockSize = dataStat.getBlockSize();
        return dataStat.getBlockCount() * dataBlockSize;
    }

    /**
     * Returns -1 rather than 0 when external storage is not mounted, so callers can tell a missing
     * card from a full one.
     */
    public static long getAvailableSdBytes() {
        if (isSdCardMounted()) {
            final File sdcardDir = Environment.getExternalStorageDirectory();
            final StatFs sdcardStat = new StatFs(sdcardDir.getPath());
            final long blockSize = sdcardStat.getBlockSize();
            return sdcardStat.getAvailableBlocks() * blockSize;
        }
        return -1;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Parses the first line of /proc/meminfo, whose second whitespace-separated field holds the
     * total. For example, "MemTotal: 2048000 kB" splits into MemTotal:, 2048000 and kB, giving
     * 2048000 * 1024 = 2097152000 bytes. Returns 0 if the file cannot be opened or read.
     */
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] parts;
        long initial_memory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            firstLine = bufferedReader.readLine();

            parts = firstLine.split("\\s+");
            initial_memory = Long.parseLong(parts[1]) * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            bufferedReader.close();
            fileReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return initial_memory;
    }

    public static long getTotalSdBytes() {
        if (isSdCardMounted()) {
            final File sdcardDir = Environment.getExternalStorageDirectory();
            final StatFs sdcardStat = new StatFs(sdcardDir.getPath());
            final long blockSize = sdcardStat.getBlockSize();
            return sdcardStat.getBlockCount() * blockSize;
        }
        return -1;
    }

    public static String formatSize(Context context, long byteCount) {
        return Formatter.formatFileSize(context, byteCount);
    }

 
    /**
     * The latch is created with the installed-app count before the worker starts, so await returns
     * only after that many countDown calls. With three apps reporting 10, 0 and 5 bytes, the
     * result is 15. An interrupt ends the wait early and returns the partial sum.
     */
    public static final long getTotalCacheSize(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> cacheInfos = pm.getInstalledApplications(0);

        totalCacheSize = 0;
        totalLatch = new CountDownLatch(cacheInfos.size());
        new TotalCacheThread(context).start();

        try {
            totalLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return totalCacheSize;
    }


    /**
     * Resetting to 0 before starting the worker means a failed stats query yields 0, which
     * CacheScanTask treats as no cache.
     */
    public static final long getPackageCacheSize(Context context, String packageName) {
        packageCacheSize = 0;
        packageLatch = new CountDownLatch(1);
        new PackageCacheThread(context, packageName).start();

        try {
            packageLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return packageCacheSize;
    }

    /**
     * Returns the cache, code and data sizes summed by PackageDataObserver, or 0 if the query
     * failed or the wait was interrupted before the callback.
     */
    public static final long getPackageDataSize(Context context, String packageName) {
        packageDataSize = 0;
        dataLatch = new CountDownLatch(1);
        new PackageDataThread(context, packageName).start();

        try {
            dataLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return packageDataSize;
    }

    
    /**
     * Looks up freeStorageAndNotify on PackageManager by reflection and requests the data
     * partition size minus one byte; for example, an 8589934592-byte partition gives 8589934591.
     * Each caught reflective failure is printed and swallowed, so the method returns normally
     * whether or not the request was made.
     */
    @SuppressWarnings("unchecked")
	public static final void freeStorage(Context context) {
        PackageManager pManager = context.getPackageManager();

        Class clz = null;
        Method method = null;

        try {
            clz = Class.forName("android.content.pm.PackageManager");
            method = clz.getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            method.invoke(pManager, getDataPartitionSize() - 1, new ClearDataObserver());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes block count times block size for the data directory, or returns 0 if that directory
     * is unavailable.
     */
    private static long getDataPartitionSize() {
        long dataSize = 0;
        File path = Environment.getDataDirectory();
        if (path == null) {
            return 0;
        }

        String pathName = path.getPath();
        StatFs statfs = new StatFs(pathName);
        long blockSize = statfs.getBlockSize();
        long countSize = statfs.getBlockCount();
        dataSize = countSize * blockSize;
        return dataSize;
    }
}
