/*
 * Builds lists of InstalledAppInfo for packages without the FLAG_SYSTEM bit, reading
 * PackageManager data with no extra flags, and looks up one package's PackageInfo.
 * getInstalledAppsWithCache takes cache and data sizes from AppState.items, keyed by package name,
 * and writes their totals back into AppState; getInstalledApps instead loads labels, version names
 * and APK file times and sets no sizes or icon.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;

public class AppManager {
    /*获得系统中安装的第三方
     *应用程序及其缓存大小信息
    */
    public static List getInstalledAppsWithCache(Context context) {
        // Every entry gets the same default icon and its package name as label; selected and
        // checked start false.
        PackageManager pm = context.getPackageManager();

        List<InstalledAppInfo> packages = new ArrayList();

        List<PackageInfo> packgeInfos = (ArrayList<PackageInfo>) pm.getInstalledPackages(0);
        Drawable defaultIcon = context.getResources().getDrawable(R.drawable.sym_def_app_icon);

        Map cachedItems = AppState.items;
        
        long totalDataSize = 0L;
        long totalCacheSize = 0L;

        for (int i = 0; i < packgeInfos.size(); i++) {
            InstalledAppInfo packageItem = new InstalledAppInfo();

            PackageInfo packgeInfo = packgeInfos.get(i);
        
            if ((packgeInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageItem.setIcon(defaultIcon);
                packageItem.setVersionCode(packgeInfo.versionCode);
                packageItem.setPackageName(packgeInfo.packageName);
                if (cachedItems != null) {
                    // Packages missing from the map keep sizes of 0 and add nothing to the totals;
                    // two cached apps with cache sizes 100 and 300 give a total cache size of 400.
                    InstalledAppInfo packageItem2 = (InstalledAppInfo) cachedItems.get(packageItem.getPackageName());
                    if (packageItem2 != null) {
                        packageItem.setCacheSize(packageItem2.getCacheSize());
                        totalCacheSize += packageItem2.getCacheSize();

                        packageItem.setDataSize(packageItem2.getDataSize());
                        totalDataSize += packageItem2.getDataSize();
                    }
                }

                packageItem.setLabel(packgeInfo.packageName);

                packageItem.setSelected(false);
                packageItem.setChecked(false);

                packages.add(packageItem);
            }
        }

        if (packages != null) {
            // The summed data size goes to AppState.lastSyncTime and the summed cache size to
            // AppState.lastUpdateTime, replacing earlier values on each call.
            AppState.lastSyncTime = totalDataSize;
            AppState.lastUpdateTime = totalCacheSize;
        }

        return packages;
    }

    public static List getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();

        List<InstalledAppInfo> packageItems = new ArrayList();
        List<PackageInfo> packgeInfos = (ArrayList<PackageInfo>) pm.getInstalledPackages(0);
        for (int i = 0; i < packgeInfos.size(); i++) {
            PackageInfo packgeInfo = packgeInfos.get(i);

            if ((packgeInfos.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                InstalledAppInfo packageItem = new InstalledAppInfo();

                packageItem.setPackageName(packgeInfo.packageName);
                packageItem.setVersionCode(packgeInfo.versionCode);
                // Labels are loaded from each application's resources here, unlike
                // getInstalledAppsWithCache, which uses the package name.
                packageItem.setLabel(packgeInfo.applicationInfo.loadLabel(pm)
                                             .toString());
                packageItem.setSortOrder(1);
                packageItem.setCategory(0);
                
                String path = packgeInfo.applicationInfo.sourceDir;
                
                // sourceDir is the APK path; a file that cannot be read gives a lastModified of 0.
                packageItem.setLastModified(new File(path).lastModified());
                packageItem.setVersionName(packgeInfo.versionName);

                packageItems.add(packageItem);
            }
        }

        return packageItems;
    }

    //获取安装的应用程序的信息
    public static PackageInfo getPackageInfo(Context context,
        String packageName) {
        PackageManager pm = context.getPackageManager();

        PackageInfo packgeInfo = null;

        try {
            // Flags 0 fetch only the basic package fields. A package that is not installed is
            // logged and null is returned, so callers must check for null.
            packgeInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packgeInfo;
    }
}
