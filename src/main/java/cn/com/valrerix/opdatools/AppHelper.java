/*
 * Static helpers for device details and installed apps. fetchDailyAd starts an update check at
 * most once per day of the month, keeping that day in default shared preferences, and on other
 * calls hands the stored status to the notifier. It picks one of two UpdateChecker constructors
 * from a Play Store package check, the API level and a Google accounts lookup. The other methods
 * read telephony ids, model and screen size, or open system screens for app details, uninstall or
 * launch, and several log caught exceptions through Logger.
 */
package cn.com.valrerix.opdatools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.com.valrerix.opdatools.log.Logger;
import cn.com.valrerix.opdatools.main.ADNotifier;
import cn.com.valrerix.opdatools.main.UpdateChecker;

import java.util.Calendar;
import java.util.List;

public class AppHelper {

    /**
     * 检测更新
     * 
     * @param context
     * @param adNotifier 广告推送者
     */
    public static void fetchDailyAd(Context context, String upgradeName, String referUpgradeName,
            ADNotifier adNotifier, int networkStatus) {

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Calendar cal = Calendar.getInstance();
        // 当前日期
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);
        // Holds the day of month of the last started check; the default 0 matches no real day, so
        // the first call always checks. Only the day number is compared, so the same day number in
        // a later month counts as already checked.
        int today = sharedPreferences.getInt("today_update", 0);
        if (today == nowDay) {
            // 已经是否过更新
            int status = sharedPreferences.getInt("AD_Status", 0);
            // The notifier gets the saved "AD_Status" value, or 0 if none was saved.
            adNotifier.onAdStatus(status);
        } else {
            // 开始检测更新
            sharedPreferences.edit().putInt("today_update", nowDay).commit();
            // The day was saved before any check runs, so a check that fails is not retried until
            // the day number changes.
            boolean hasPlayStore = true;
            ApplicationInfo appInfo = null;
            try {
                // A missing package throws NameNotFoundException, which leaves appInfo null and
                // turns hasPlayStore false below.
                appInfo = context.getPackageManager().getApplicationInfo(
                        "com.android.vending", 0);

            } catch (PackageManager.NameNotFoundException e) {
                // 抛出找不到的异常，说明该程序已经被卸载
                Logger.logError(e);
            }

            if (appInfo == null) {
                hasPlayStore = false;
            }

            try {

                // Build.VERSION.SDK is the API level as a string; if it fails to parse, the Play
                // Store path is dropped.
                int currentapiVersion = Integer
                        .parseInt(android.os.Build.VERSION.SDK);

                // AccountManager is used only from API level 5; on older levels the Play Store
                // path is always dropped.
                if (currentapiVersion >= 5) {
                    // 是否有google play?
                    if (hasPlayStore) {
                        // 是否有Google账号？
                        AccountManager accountManager = AccountManager
                                .get(context);
                        Account[] accts = accountManager
                                .getAccountsByType("com.google");
                        // Only a null array clears the flag; an empty array, with no Google
                        // account, keeps it true.
                        if (accts == null) {
                            hasPlayStore = false;
                        }
                    }
                } else if (hasPlayStore) {
                    hasPlayStore = false;
                }
            } catch (NumberFormatException e) {
                Logger.logError(e);
                hasPlayStore = false;
            }

            UpdateChecker updateChecker;
            // Only the Play Store path passes referUpgradeName; either way the check then starts
            // with upgradeName.
            if (hasPlayStore) {

                updateChecker = new UpdateChecker(context, referUpgradeName,
                        adNotifier, networkStatus, false);

            } else {
                updateChecker = new UpdateChecker(context, adNotifier,
                        networkStatus, false);

            }

            updateChecker.startUpdateCheck(upgradeName);
        }
    }    

    /**
     * 获得android设备的ID
     * @param cxt
     * @return
     */
    public static String getDeviceId3(Context cxt) {
        String deviceId = null;
        // Any exception from the service lookup or getDeviceId is logged and null is returned.
        try {
            deviceId = ((TelephonyManager) cxt
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Logger.logError(e);
        }
        return deviceId;
    }    

    /**
     * 获取手机号码
     * @param cxt
     * @return
     */
    public static String getPhoneNumber(Context cxt) {
        String tel = null;
        try {
            // Same pattern: any exception is logged and null is returned.
            TelephonyManager tm = (TelephonyManager) cxt
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tel = tm.getLine1Number();
        } catch (Exception e) {
            Logger.logError(e);
        }
        return tel;
    }

    /**
     * 获取设备型号
     * 
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取屏幕大小
     * 
     * @param activity
     * @return
     */
    public static Rect getScreenRect(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The freshly built DisplayMetrics is replaced by the application's metrics; the rect
        // starts at 0, 0.
        dm = activity.getApplicationContext().getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Rect r = new Rect(0, 0, w_screen, h_screen);
        return r;
    }    

    /**
     * 打开App的系统设置界面
     * 
     * @param packageName
     */
    public static void openAppSettings(Context context, String packageName) {
        // 调用系统自带的应用信息，方便用户操作：
        // 详细设置-->应用程序-->点击您对应的应用程序-->从上到下有个应用程序信息-->点击即可看到系统提供的信息
        try {
            // First try: an explicit Settings component with the package under two extra keys; if
            // starting it throws, the standard details action with a package URI follows.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    packageName);
            intent.putExtra("pkg", packageName);
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.logError(ex);

            try {
                context.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                .fromParts("package", packageName, null)));
            } catch (Exception e) {
                Logger.logError(e);
                // If both settings screens fail, the uninstall screen opens instead, and an
                // exception there is not caught.
                uninstallApp(context, packageName);
            }
        }
    }

    /**
     * 卸载应用程序
     * 
     * @param packageName
     */
    public static void uninstallApp(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        // Exceptions from starting this intent reach the caller.
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }

    /**
     * 启动app桌面图标
     * 
     * @param packageName
     */
    public static void launchApp(Context context, String packageName) {
        try {

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Lists every launcher activity so that one from the given package can be found.
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, 0);

            for (ResolveInfo resolveInfo : resolveInfoList) {

                // The first match, compared ignoring case, is launched and the loop ends; with no
                // match nothing starts and nothing is logged.
                if (resolveInfo.activityInfo.packageName
                        .equalsIgnoreCase(packageName)) {
                    String className = resolveInfo.activityInfo.name;

                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets the start work when context is not an Activity.
                    launchIntent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    launchIntent.setComponent(new ComponentName(packageName,
                            className));

                    context.startActivity(launchIntent);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

}
