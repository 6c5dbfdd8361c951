/*
 * Resolves the exchange's drawable resources by name at run time through ResourceLoader; each
 * getter names one resource and passes it to d.
 */
package com.solsalio.View.resources;

import android.content.Context;

import com.solsalio.util.ResourceLoader;

/** The exchange's drawables (and the spinner's animation), found by name. */
public class DrawableIds {
    /**
     * Every drawable getter funnels through here; nothing is cached in this class, so each call
     * repeats the lookup.
     */
    static int d(Context context, String name) {
        return ResourceLoader.from(context).getDrawable(name);
    }

    /**
     * The handle getters use the collapsed switcher backgrounds and the panel getters the expanded
     * ones, top for the drawer handle and panel up, bottom for the reveal handle and panel down.
     */
    public static int getDrawerHandle(Context context) {
        return d(context, "exchange_top_switcher_collapsed_background");
    }

    public static int getRevealHandle(Context context) {
        return d(context, "exchange_bottom_switcher_collapsed_background");
    }

    public static int getPanelUpBackground(Context context) {
        return d(context, "exchange_top_switcher_expanded_background");
    }

    public static int getPanelDownBackground(Context context) {
        return d(context, "exchange_bottom_switcher_expanded_background");
    }

    public static int getItemBackground(Context context) {
        return d(context, "exchange_icon_background_selector");
    }

    public static int getItemPressedBackground(Context context) {
        return d(context, "exchange_icon_background_clicked");
    }

    public static int getItemNormalBackground(Context context) {
        return d(context, "exchange_icon_background");
    }

    public static int getSpinnerBackground(Context context) {
        return d(context, "exchange_loading");
    }

    /**
     * Unlike the other getters, this bypasses d and asks ResourceLoader for an animation resource.
     */
    public static int getSpinnerAnim(Context context) {
        return ResourceLoader.from(context).getAnim("exchange_activity_show");
    }

    public static int getInstalledIcon(Context context) {
        return d(context, "exchange_icon_open");
    }

    public static int getOpenIcon(Context context) {
        return d(context, "exchange_icon_web");
    }

    public static int getDownloadIcon(Context context) {
        return d(context, "exchange_icon_download");
    }

    public static int getMoreIcon(Context context) {
        return d(context, "exchange_more_bottom");
    }

    public static int getPlaceholder(Context context) {
        return d(context, "exchange_zhanwei");
    }
}
