/*
 * Result of parseCapabilities: both flags start false and are set only when a matching token
 * appears.
 */
package cn.com.valrerix.android.wifimanager;

public class WifiFlags {
    boolean encrypted = false;
    boolean adhoc = false;
}
