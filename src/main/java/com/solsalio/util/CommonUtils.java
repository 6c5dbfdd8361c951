/*
 * Small static helpers for device configuration, dp conversion and installed-package checks.
 */
package com.solsalio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class CommonUtils {
    public static boolean isTablet(Context context) {
        // Masks out the screen size bits, so both large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(int dp, Context context) {
        // Adding 0.5 before truncation rounds positive values: 3dp at density 1.5 is 4.5, which
        // gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
