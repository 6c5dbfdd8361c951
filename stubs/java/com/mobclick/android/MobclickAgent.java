/*
 * Stand-in for the Umeng analytics SDK (com.mobclick.android), which no public registry serves.
 * It records nothing and sends nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
    /** The SDK's own flag that the exchange panel clears; the stand-in only holds it. */
    public static boolean c = true;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
