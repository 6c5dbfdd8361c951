/*
 * Maps five exchange_ animation names to resource ids through ResourceLoader.getAnim on each call
 * with the given context; nothing is cached in this class, so every call repeats the lookup.
 */
package com.solsalio.View.resources;

import android.content.Context;

import com.solsalio.util.ResourceLoader;

public class AnimIds {
    public static int getPushUpInAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_push_up_in");
    }

    public static int getPushUpOutAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_push_up_out");
    }

    public static int getPushDownOutAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_push_down_out");
    }

    public static int getActivityEnterAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_activity_enter");
    }

    public static int getActivityExitAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_activity_exit");

    }

}
