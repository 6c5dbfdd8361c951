/*
 * Sends every message to the Android log under one fixed tag with the module name in brackets in
 * front, so module "UpdateHelper" and text "no network" become "[UpdateHelper] no network". The
 * methods differ only in log level.
 */
package com.daldato.optimizer.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "DX-YhdsHD";

    public static void debug(String module, String str) {
        Log.d(TAG, format(module, str));
    }

    public static void info(String module, String str) {
        Log.i(TAG, format(module, str));
    }

    public static void warn(String module, String str) {
        Log.w(TAG, format(module, str));
    }

    public static void error(String module, String str) {
        Log.e(TAG, format(module, str));
    }

    private static String format(String module, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(module).append("]");
        sb.append(" ").append(str);
        return sb.toString();
    }
}
