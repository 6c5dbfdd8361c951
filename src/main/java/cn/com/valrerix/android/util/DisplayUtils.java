package cn.com.valrerix.android.util;

import android.content.Context;

/** Converts density-independent pixels to pixels for the screen's density. */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
