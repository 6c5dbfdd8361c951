/*
 * Resolves view ids inside the exchange's layouts by resource name through ResourceLoader, grouped
 * by the layout that holds them. Several getters name the same resource, so different screens can
 * each have their own getter for a shared id.
 */
package com.solsalio.View.resources;

import android.content.Context;

import com.solsalio.util.ResourceLoader;

/** The view ids inside the exchange's layouts, found by name. */
public class IdRes {
    /**
     * Every getter passes one resource name here, and the lookup runs again on each call.
     */
    static int v(Context context, String name) {
        return ResourceLoader.from(context).getViewId(name);
    }

    // list panels and the full-screen list
    public static int getListView(Context context) {
        // Same name as listViewId, so both getters return the same id.
        return v(context, "exchange_list");
    }

    public static int getToggleButton(Context context) {
        // Same name as closeButtonId; ListCurtainActivity attaches its close listener to this one.
        return v(context, "exchange_back");
    }

    public static int getMoreButton(Context context) {
        // Same resource as moreButtonId.
        return v(context, "exchange_more");
    }

    // horizontal strip
    public static int getHorizontalContainer(Context context) {
        return v(context, "exchange_bkContainer");
    }

    public static int getIconView(Context context) {
        return v(context, "exchange_appIcon");
    }

    public static int getItemBackgroundView(Context context) {
        return v(context, "exchange_scroll_view_item_id");
    }

    // app detail (exchange_full_screen_focus)
    public static int listViewId(Context context) {
        return v(context, "exchange_list");
    }

    public static int iconId(Context context) {
        // The detail ids carry a 0 suffix, which keeps them apart from the row ids exchange_icon,
        // exchange_name, exchange_size and exchange_des.
        return v(context, "exchange_appIcon0");
    }

    public static int titleId(Context context) {
        return v(context, "exchange_name0");
    }

    public static int sizeId(Context context) {
        return v(context, "exchange_size0");
    }

    public static int summaryId(Context context) {
        return v(context, "exchange_des0");
    }

    public static int developerId(Context context) {
        return v(context, "exchange_dev");
    }

    public static int nameId(Context context) {
        return v(context, "exchange_appname");
    }

    public static int detailId(Context context) {
        return v(context, "exchange_detail0");
    }

    public static int moreButtonId(Context context) {
        return v(context, "exchange_more");
    }

    public static int closeButtonId(Context context) {
        return v(context, "exchange_back");
    }

    public static int installButtonId(Context context) {
        return v(context, "exchange_download");
    }

    public static int scrollViewId(Context context) {
        return v(context, "exchange_ScrollView");
    }

    public static int spinnerId(Context context) {
        return v(context, "exchange_pb");
    }

    // app row (exchange_normal_banner)
    public static int getIconId(Context context) {
        return v(context, "exchange_icon");
    }

    /**
     * ListPanel puts the open-or-download label in this view and the app's title in the
     * getSubtitleId view.
     */
    public static int getTitleId(Context context) {
        return v(context, "exchange_open_type");
    }

    public static int getSubtitleId(Context context) {
        return v(context, "exchange_name");
    }

    public static int getStatusTextId(Context context) {
        // ListPanel fills this with item.description and the getDetailTextId view with the
        // formatted size.
        return v(context, "exchange_des");
    }

    public static int getDetailTextId(Context context) {
        return v(context, "exchange_size");
    }

    public static int getActionButtonId(Context context) {
        return v(context, "exchange_download_btn");
    }

    // grid cell (exchange_small_handler_grid_item)
    public static int getImageId(Context context) {
        // Same name as getIconId, so the grid cell and the row layout share the id exchange_icon.
        return v(context, "exchange_icon");
    }

    public static int getTextId(Context context) {
        return v(context, "exchange_title");
    }

    // download notification and dialog
    public static int getNotificationTitleId(Context context) {
        return v(context, "exchange_download_popup_title");
    }

    public static int getNotificationTextId(Context context) {
        return v(context, "exchange_progress_text");
    }

    public static int getNotificationProgressId(Context context) {
        // LandingWebViewActivity also uses this progress bar as its page-loading indicator.
        return v(context, "exchange_progress_bar");
    }

    public static int getDialogOkId(Context context) {
        return v(context, "exchange_ok");
    }

    public static int getDialogCancelId(Context context) {
        return v(context, "exchange_cancel");
    }

    public static int getDialogMessageId(Context context) {
        return v(context, "exchange_message");
    }

    // landing page
    public static int getWebViewId(Context context) {
        return v(context, "exchange_webview");
    }
}
