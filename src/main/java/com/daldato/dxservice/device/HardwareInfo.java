/*
 * Gathers device details from Build constants, system properties, telephony, Wi-Fi, storage and
 * display services, and shell reads of sysfs and /proc, returning each as a string. getAllInfo
 * calls eleven of the getters in turn and stores each accepted result in a Hashtable under a
 * one-letter key, so a value DxUtils.isValid rejects simply has no entry in the map. Most getters
 * catch their own exceptions and return an empty string on failure, logging only when the DxUtils
 * flags allow, so one failing source does not stop the others. The class keeps no state, and
 * getEmmcCid and getMemFree take no Context and are not called by getAllInfo.
 */
package com.daldato.dxservice.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;

public final class HardwareInfo {

    private static final String LOG_TAG = "HwInfoManager";

    /**
     * The argument order is value before key, the reverse of Map.put, so callers must not swap the
     * two strings.
     */
    private static void putIfValid(Map map, String value, String key) {
        if (DxUtils.isValid(value)) {
            map.put(key, value);
        }
    }

    public static Map getAllInfo(Context context) {
        // Hashtable throws NullPointerException on a null value, so whatever putIfValid passes to
        // put must be non-null.
        Hashtable info = new Hashtable();
        String value;

        value = HardwareInfo.getModel(context);
        // The letters do not follow call order (f comes after d, g after m) and e and l are never
        // used; whatever reads this map has to match these exact letters.
        putIfValid(info, value, "a");

        value = HardwareInfo.getSerialNumber(context);
        putIfValid(info, value, "b");

        value = HardwareInfo.getImei(context);
        putIfValid(info, value, "c");

        value = HardwareInfo.getMacAddress(context);
        putIfValid(info, value, "d");

        value = HardwareInfo.getImsi(context);
        putIfValid(info, value, "f");

        value = HardwareInfo.getOsVersion(context);
        putIfValid(info, value, "k");

        value = HardwareInfo.getCarrier(context);
        putIfValid(info, value, "m");

        value = HardwareInfo.getRam(context);
        putIfValid(info, value, "g");

        value = HardwareInfo.getDpi(context);
        putIfValid(info, value, "h");

        value = HardwareInfo.getResolution(context);
        putIfValid(info, value, "i");

        value = HardwareInfo.getManufacturer(context);
        putIfValid(info, value, "j");

        return info;
    }

    public static String getManufacturer(Context context) {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return manufacturer;
    }

    public static String getModel(Context context) {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return model;
    }

    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        try {
            // Tries ro.serialno first and reads ro.hw.dxos.SN only when the first comes back
            // empty; if either read yields null, length() throws and the catch returns an empty
            // string.
            serialNumber = DxUtils.getSystemProperty("ro.serialno");
            if (serialNumber.length() > 0) {
                if (DxUtils.LOG_DEBUG) {
                    Log.d(LOG_TAG, "ro.serialno: " + serialNumber);
                }
            }
            else {
                serialNumber = DxUtils.getSystemProperty("ro.hw.dxos.SN");
                if (serialNumber.length() > 0 && DxUtils.LOG_DEBUG) {
                    Log.d(LOG_TAG, "ro.hw.dxos.SN: " + serialNumber);
                }
            }
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
            serialNumber = "";
        }
        return serialNumber;
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            // Without telephony support or the needed permission this block can throw, which
            // leaves imei as the empty string.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (DxUtils.LOG_DEBUG) {
                // With debug logging on, getDeviceId is called twice, so the logged value and the
                // returned one come from separate calls.
                Log.d(LOG_TAG, "IMEI: " + telephonyManager.getDeviceId());
            }
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return imei;
    }

    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId can return null, for example with no SIM present; getAllInfo's
            // validity check then decides whether anything is stored.
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the IMSI info!", e);
            }
        }
        return imsi;
    }

    public static String getOsVersion(Context context) {
        String osVersion = "";
        try {
            // RELEASE is the user-visible version string such as 13, not the numeric API level.
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return osVersion;
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // When there is no connection info the result is null rather than empty, while the
            // exception path yields an empty string.
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
                if (DxUtils.LOG_DEBUG) {
                    Log.d(LOG_TAG, "WiFi Mac: " + macAddress);
                }
            }
            else {
                macAddress = null;
            }
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
            macAddress = "";
        }
        return macAddress;
    }

    public static String getCarrier(Context context) {
        String carrier = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (DxUtils.LOG_DEBUG) {
                Log.d(LOG_TAG, "Carrier: " + telephonyManager.getNetworkOperator());
            }
            // The network operator is the numeric MCC plus MNC string, for example 310260, not a
            // display name.
            carrier = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return carrier;
    }

    // Total size of the data partition.
    public static String getRam(Context context) {
        String ram = "";
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Both factors are longs before the multiply, so large partitions do not overflow int:
            // 4096-byte blocks times 2,000,000 blocks gives 8192000000.
            long memSize = totalBlocks * blockSize;
            ram = Long.toString(memSize);
            if (DxUtils.LOG_DEBUG) {
                Log.d(LOG_TAG, "Ram: " + ram);
            }
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return ram;
    }

    public static String getDpi(Context context) {
        String dpi = "";
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics fills dm in place; densityDpi is the density bucket, for example 480 on
            // an xxhdpi screen.
            display.getMetrics(dm);
            dpi = Integer.toString(dm.densityDpi);
            if (DxUtils.LOG_DEBUG) {
                Log.d(LOG_TAG, "Dpi: " + dpi);
            }
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return dpi;
    }

    public static String getResolution(Context context) {
        String resolution = "";
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Puts the shorter side first so the string is the same in either orientation: 1920
            // wide by 1080 high gives 1080*1920, as does 1080 by 1920; equal sides take the else
            // branch with the same result.
            if (dm.widthPixels < dm.heightPixels) {
                resolution = dm.widthPixels + "*" + dm.heightPixels;
            }
            else {
                resolution = dm.heightPixels + "*" + dm.widthPixels;
            }
            if (DxUtils.LOG_DEBUG) {
                Log.d(LOG_TAG, "Resolution: " + resolution);
            }
        } catch (Exception e) {
            if (DxUtils.LOG_ERROR) {
                Log.e(LOG_TAG, "Failed to get the hw info.", e);
            }
        }
        return resolution;
    }

    public static String getEmmcCid() {
        // Probes mmcblk0 through mmcblk3 in turn, reading each device's cid by running cat as a
        // child process.
        final int MODE_SIZE = 4;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < MODE_SIZE; i++) {
            String cmd = String.format("/system/bin/cat /sys/block/mmcblk%d/device/cid", i);
            String line;
            Process process = null;
            BufferedReader reader = null;
            try {
                process = Runtime.getRuntime().exec(cmd);
                InputStream is = process.getInputStream();
                InputStreamReader ir = new InputStreamReader(is);
                reader = new BufferedReader(ir);
                // Reading stops at end of stream or at the first empty line; every line read is
                // followed by a space, so two found cids X and Y give "X Y " with a trailing
                // space.
                while (((line = reader.readLine()) != null) && (line.length() > 0)) {
                    sb.append(line).append(" ");
                }
            } catch (Exception e) {
            } finally {
                // Runs for every index, so each reader is closed and each child process destroyed
                // even when exec or a read fails; failures are otherwise ignored and the loop
                // moves on to the next device.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
        // Empty when none of the four block devices could be read.
        return sb.toString();
    }

    public static String getMemFree() {
        String cmd = "/system/bin/cat /proc/meminfo";
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStream is = process.getInputStream();
            InputStreamReader ir = new InputStreamReader(is);
            br = new BufferedReader(ir);
            String line;
            while (((line = br.readLine()) != null) && (line.length() > 0)) {
                // Returns the whole line, label and units included, for example "MemFree:   123456
                // kB", without parsing; the finally block still closes the reader and destroys the
                // process on this early return.
                if (line.startsWith("MemFree:")) {
                    return line;
                }
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached when no MemFree line appears before an empty line or end of output, or when an
        // exception was swallowed.
        return "unknown";
    }
}
