/*
 * Static helpers that share no state: two logging entry points that both pass messages unchanged
 * to Logger, the SDK level, a connectivity check, an external-storage check and a long toast for a
 * failed root command.
 */
package cn.com.valrerix.android.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.opdatools.log.OpdaToolsNetwork;

/**
 * Small shared helpers: logging (dashi.util.Logger's), the SDK level, network and SD-card state,
 * and the toast shown when a root command failed.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }

    public static void debug(String tag, String message) {
        Logger.log(tag, message);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = OpdaToolsNetwork.getNetworkInfo(context);
        // Null info, as when no network is active, counts as unavailable, and a network that is
        // still connecting also returns false.
        return info != null && info.isConnected();
    }

    public static boolean isSdCardAvailable() {
        // Only the read-write mounted state counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showRootFailure(Context context) {
        Toast.makeText(context, R.string.root_failure, Toast.LENGTH_LONG).show();
    }
}
