/*
 * Holds the exchange panels' shared settings as mutable statics that the view code reads, plus a
 * byte-size formatter for list rows.
 */
package com.solsalio.util;

import java.util.Locale;

/** The exchange panels' settings. */
public class AppConstants {
    public static final String TAG = "Exchange";
    public static boolean WRAP_HANDLE_HEIGHT = false;
    public static boolean showOverlay = true;
    public static boolean buttonMatchParent = true;
    public static boolean showSize = true;
    public static boolean useConfirmDialog = true;
    public static boolean showDialogOnClick = true;
    public static int HANDLE_HEIGHT = 24;
    public static int buttonHeightDp = 24;
    public static int tabletVisibleCount = 6;
    public static int phoneVisibleCount = 4;
    public static int landscapeVisibleCount = 3;
    public static int portraitVisibleCount = 3;

    /** Bytes as "512B", "1.5K", "2.3M". */
    public static String formatSize(long size) {
        // 1023 gives "1023B", 1536 gives "1.5K" and 2411725 gives "2.3M".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            return String.format(Locale.US, "%.1fK", size / 1024f);
        }
        return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
    }
}
