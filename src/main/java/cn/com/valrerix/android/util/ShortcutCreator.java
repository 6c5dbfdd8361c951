/*
 * Asks the launcher to add home-screen shortcuts by broadcasting its install-shortcut action with
 * a name, a target intent and an icon. targetIntent and baseIntent build these shared parts. The
 * public createShortcut variants differ only in the target package, the container extra and
 * whether the icon is a resource or a bitmap. init runs the first variant once, recorded by a flag
 * in the default shared preferences.
 */
package cn.com.valrerix.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.optimizebox.pad.R;

/**
 * Pins home-screen shortcuts with the launcher's install-shortcut broadcast: one for a module's
 * activity, or one for an activity with an id extra ("container") and a resource or bitmap icon.
 */
public class ShortcutCreator {
    /**
     * sendBroadcast returns no result, so none of these methods can tell whether a shortcut was
     * actually added.
     */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String PREF_APP_SHORTCUT = "app_shortcut_created";

    /** On the first run, pins the app's own home-screen shortcut once. */
    public static void init(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean(PREF_APP_SHORTCUT, false)) {
            return;
        }
        createShortcut(activity, activity.getString(R.string.app_name),
                activity.getClass().getName(), R.drawable.icon);
        // The flag is set right after sending, whether or not the launcher acted, so a failed
        // first attempt is never retried.
        prefs.edit().putBoolean(PREF_APP_SHORTCUT, true).commit();
    }

    public static void createShortcut(Context context, String label, String className, int iconRes) {
        Intent target = targetIntent(context, context.getPackageName(), className);
        Intent shortcut = baseIntent(label, target);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconRes));
        context.sendBroadcast(shortcut);
    }

    public static void createShortcut(Context context, String packageName, String label,
            String className, int iconRes, int id) {
        // The container extra travels inside the target intent, so the started activity reads it
        // from its own launch intent.
        Intent target = targetIntent(context, packageName, className).putExtra("container", id);
        Intent shortcut = baseIntent(label, target);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconRes));
        context.sendBroadcast(shortcut);
    }

    public static void createShortcut(Context context, String packageName, String label,
            String className, Bitmap icon, int id) {
        Intent target = targetIntent(context, packageName, className).putExtra("container", id);
        Intent shortcut = baseIntent(label, target);
        // The bitmap itself is parcelled into the broadcast, so a large icon makes the intent
        // correspondingly larger.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Parcelable) icon);
        context.sendBroadcast(shortcut);
    }

    private static Intent targetIntent(Context context, String packageName, String className) {
        Intent target = new Intent(Intent.ACTION_MAIN);
        target.setComponent(new ComponentName(packageName, className));
        // The launcher starts this intent from its own context, outside any task of this app, so
        // it opens in a new task.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return target;
    }

    private static Intent baseIntent(String label, Intent target) {
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        return shortcut;
    }
}
