/*
 * Logging hook whose log method ignores every message passed to it.
 */
package cn.com.valrerix.android.wifimanager.util;

public class DebugLog {

    public static void log(String msg) {
    }

}
