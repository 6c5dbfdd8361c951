/*
 * Reacts to package install, removal and update broadcasts. Every broadcast is first recorded
 * through AppInfoDao by recordPackageEvent. Then, for packages other than this app, the code may
 * start AppListenerService with the package name and action as extras, open
 * AppInstallListener_Activity as an install prompt, or post a notification offering to move the
 * new app to SD storage. Preference flags decide whether the install-time service start, the
 * prompt and the notification happen. Exceptions inside each action branch are printed and
 * swallowed, so a failure skips only the remaining steps of that branch.
 */
package cn.com.valrerix.android.softmanager.receiver;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import cn.com.valrerix.android.CleanUpTool.record.CleanRecorder;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.storage.AppInfoDao;
import cn.com.valrerix.android.dashi.util.AppManager;
import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.groupshortcut.AppInstallListener_Activity;
import cn.com.valrerix.android.movetosd.MoveToSdLauncher;
import cn.com.valrerix.android.softmanager.service.AppListenerService;
import cn.com.valrerix.android.util.BitmapUtils;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.net.URI;

public class SoftManagerReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This runs before the action checks and for every action, so the stored record is updated
        // even when the branches below skip the package, including this app's own package.
        recordPackageEvent(context, intent);

        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()))
        {
            try
            {
                // The data string has the form package:<name>. For package:com.example.app the
                // split gives [package, com.example.app], and index 1 is the name. A null data
                // string, or one without a colon, throws and lands in the catch.
                String[] split = intent.getDataString().split(":");
                String packageName = split[1];
                // This app's own package is skipped. There is no EXTRA_REPLACING check here, so
                // this branch also runs for the add step of an update.
                if (!context.getPackageName().equals(packageName))
                {
                    // On install, the service is started only once the uninstaller_loaded
                    // preference is true; it reads as false when it was never written.
                    if (isUninstallerLoaded(context))
                    {
                        Intent intent2 = new Intent(context, AppListenerService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("packageName", packageName);
                        bundle.putString("action", intent.getAction());
                        intent2.putExtras(bundle);
                        context.startService(intent2);
                    }

                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no task
                    // of its own to start the activity in.
                    if (isAppInstallPromptEnabled(context))
                    {
                        Intent intent3 = new Intent();
                        intent3.setClass(context, AppInstallListener_Activity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("packageName", packageName);
                        intent3.putExtras(bundle);
                        context.startActivity(intent3);
                    }
                    // The notification reads installLocation and FLAG_EXTERNAL_STORAGE, which the
                    // platform added at API level 8, so it is gated on the level reported by
                    // LogUtil.getSdkVersion().
                    if (LogUtil.getSdkVersion() >= 8)
                        showMoveToSdNotification(context, packageName);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()))
        {
            try
            {
                String[] split = intent.getDataString().split(":");
                String packageName = split[1];

                // EXTRA_REPLACING is true on the removal step of an update. Skipping that case
                // keeps an update from being handled as an uninstall, so only real removals start
                // the service and call CleanRecorder.record.
                if (!context.getPackageName().equals(packageName)
                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                {
                    Intent serviceIntent = new Intent(context, AppListenerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", packageName);
                    bundle.putString("action", intent.getAction());
                    serviceIntent.putExtras(bundle);
                    context.startService(serviceIntent);
                    CleanRecorder.record(context, packageName);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction()))
        {
            try
            {
                String[] split = intent.getDataString().split(":");
                String packageName = split[1];

                // Same own-package guard, but unlike install no preference gates the service start
                // for updates.
                if (!context.getPackageName().equals(packageName))
                {
                    Intent intent2 = new Intent(context, AppListenerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", packageName);
                    bundle.putString("action", intent.getAction());
                    intent2.putExtras(bundle);
                    context.startService(intent2);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean isUninstallerLoaded(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("uninstaller_loaded", false);
    }

    /**
     * The flag is inverted: the prompt is on by default and off once
     * ShortcutManager_AppInstallListener_never_show is true.
     */
    private boolean isAppInstallPromptEnabled(Context context)
    {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShortcutManager_AppInstallListener_never_show", false);
    }
    
    // 建议添加安装应用到SD卡的通知栏提示
    private void showMoveToSdNotification(Context context, String packageName) {
        // The method returns early unless the MOVETOSD_NOTIFICATION_WHEN_INSTALLED preference
        // (default true) is on, the package can be found, its manifest allows external install and
        // it is not already on external storage.
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sp.getBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", true)) {
            return;
        }
        android.content.pm.PackageInfo pi = null;
        // A package that cannot be found leaves pi null, and the check below ends the method
        // quietly.
        try {
            pi = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return;
        }
        int n = pi.installLocation;
        // installLocation holds AUTO 0, INTERNAL_ONLY 1 or PREFER_EXTERNAL 2, or -1 when
        // unspecified. Masking with 1 lets 0 and 2 through, while 1 and -1, whose low bit is set,
        // end the method.
        if ((n & PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) != 0) {
            return;
        }
        // A set FLAG_EXTERNAL_STORAGE means the app already lives on external storage, so there is
        // nothing to suggest.
        if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            return;
        }
        String dir = pi.applicationInfo.sourceDir;
        if (dir == null) {
            return;
        }
        Drawable iconDrawable = pi.applicationInfo.loadIcon(context
                .getPackageManager());
        String appName = (String) pi.applicationInfo.loadLabel(context
                .getPackageManager());
        Notification notification = new Notification(R.drawable.ic_notify_move_sd, context
                    .getString(R.string.mts_notify_title, appName),
            System.currentTimeMillis());
        RemoteViews contentView;
        contentView = new RemoteViews(context.getPackageName(),
                R.layout.in_app_alert);
        // RemoteViews has no setter taking a Drawable, so the app icon is converted with
        // BitmapUtils.drawableToBitmap. The notification icon resource is used when no icon is
        // available.
        if (iconDrawable == null) {
            contentView.setImageViewResource(R.id.icon,
                    R.drawable.ic_notify_move_sd);
        } else {
            contentView.setImageViewBitmap(R.id.icon, BitmapUtils.drawableToBitmap(iconDrawable));
        }
        
        contentView.setTextViewText(R.id.notify_content, context
                .getString(R.string.mts_notify_title, appName));
        // The title row is hidden first and shown again to carry the APK size. File.length() reads
        // that size from sourceDir, and Formatter.formatFileSize renders it in readable units; a
        // missing file gives length 0.
        contentView.setViewVisibility(R.id.notify_title, View.GONE);
        if (dir != null) {
            contentView.setViewVisibility(R.id.notify_title, View.VISIBLE);
            File file = new File(dir);
            if (file != null) {
                contentView
                        .setTextViewText(
                                R.id.notify_title,
                                context.getString(R.string.mts_notify_size,
                                        Formatter.formatFileSize(context, file.length())));
            }
        }
        notification.contentView = contentView;
        Intent intent = new Intent(context, MoveToSdLauncher.class);
        intent.putExtra("packageName", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras take no part in PendingIntent matching, so FLAG_CANCEL_CURRENT cancels any
        // earlier MoveToSdLauncher intent with request code 0. Without the flag, the old
        // packageName extra would be kept.
        PendingIntent pi2 = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pi2;
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id R.layout.in_app_alert means a later install replaces the previous move
        // suggestion instead of adding a second one.
        nm.notify(R.layout.in_app_alert,notification);
    }
    
    /**
     * Keeps the AppInfoDao record in step with installs and removals. Any other action, such as
     * PACKAGE_REPLACED, builds an InstalledAppInfo but writes nothing.
     */
    private void recordPackageEvent(Context context, Intent intent) {

        AppInfoDao dao = new AppInfoDao(context);
        URI uri = URI.create(intent.getDataString());
        // For package:com.example.app the scheme-specific part is com.example.app, the same name
        // the onReceive branches get by splitting.
        String packageName = uri.getSchemeSpecificPart();

        InstalledAppInfo appInfo = new InstalledAppInfo();
        appInfo.setPackageName(packageName);

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            PackageInfo info = AppManager.getPackageInfo(context, packageName);
            // When AppManager.getPackageInfo gives null, nothing is inserted for that package.
            if (info != null) {
                appInfo.setPackageName(info.packageName);
                appInfo.setVersionCode(info.versionCode);
                appInfo
                        .setLabel(info.applicationInfo.loadLabel(
                                context.getPackageManager()).toString());

                // Added apps get sort order 1 and category 0. A removal later sets sort order 0
                // through updateType; no delete is called here.
                appInfo.setSortOrder(1);
                appInfo.setCategory(0);
                String sourceDir = info.applicationInfo.sourceDir;
                File sourceFile = new File(sourceDir);

                // lastModified comes from the timestamp of the APK at sourceDir, or 0 if that file
                // cannot be read.
                appInfo.setLastModified(sourceFile.lastModified());
                appInfo.setVersionName(info.versionName);
                dao.insertAll(appInfo);
                Logger.log("dashi", "安装了:"
                        + appInfo.getLabel());
            }
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            // Only the package name and sort order are set on the removal record, because the
            // removed package can no longer be looked up.
            appInfo.setSortOrder(0);
            dao.updateType(appInfo);
            Logger.log("dashi", "卸载了:"
                    + packageName);
        }
    } 

}
