/*
 * Static lookups that turn fixed exchange_ resource names into ids through ResourceLoader,
 * resolving on every call with the given context and storing nothing. All methods use getId except
 * getGridId, which uses getViewId. Callers such as AppDetailView pass these ids on, for example
 * getNormalBanner to RecordListView.
 */
package com.solsalio.View.resources;

import android.content.Context;

import com.solsalio.util.ResourceLoader;

public class ViewIds {
    //handler bottom
    public static int getBigHandlerTopHandler(Context context) {
        // Resolves exchange_big_handler_bottom_handler; the exchange_big_handler_top_handler name
        // is resolved by getBigHandlerTopHandlerAlt.
        return ResourceLoader.from(context).getId("exchange_big_handler_bottom_handler");
    }

    //handler bottom
    public static int getBigHandlerBottomContent(Context context) {
        // Pairs with getBigHandlerTopHandler, which resolves the bottom handler name.
        return ResourceLoader.from(context).getId("exchange_big_handler_bottom_content");
    }

    public static int getBigHandlerTopHandlerAlt(Context context) {
        return ResourceLoader.from(context).getId("exchange_big_handler_top_handler");
    }

    public static int getBigHandlerTopContent(Context context) {
        return ResourceLoader.from(context).getId("exchange_big_handler_top_content");
    }

    //handler bottom
    public static int getSmallHandlerBottomFocus(Context context) {
        // The small-handler focus names come in a bottom and a top form, as do the list names
        // below.
        return ResourceLoader.from(context).getId("exchange_small_handler_bottom_focus");
    }

    public static int getSmallHandlerTopFocus(Context context) {
        return ResourceLoader.from(context).getId("exchange_small_handler_top_focus");
    }


    //flipper content
    public static int getBigHandlerFlipperContent(Context context) {
        return ResourceLoader.from(context).getId("exchange_big_handler_flipper_content");
    }

    public static int getSmallHandlerBottomList(Context context) {
        return ResourceLoader.from(context).getId("exchange_small_handler_bottom_list");
    }

    public static int getSmallHandlerTopList(Context context) {
        return ResourceLoader.from(context).getId("exchange_small_handler_top_list");
    }

    //banner  content
    public static int getNormalBanner(Context context) {
        // AppDetailView passes this id to RecordListView when building the related app list.
        return ResourceLoader.from(context).getId("exchange_normal_banner");
    }

    public static int getFullScreenFocus(Context context) {
        return ResourceLoader.from(context).getId("exchange_full_screen_focus");
    }

    public static int getFullScreenList(Context context) {
        return ResourceLoader.from(context).getId("exchange_full_screen_list");
    }

    //highlight
    public static int getHighlightBanner(Context context) {
        return ResourceLoader.from(context).getId("exchange_highlight_banner");
    }

    public static int getRecomHeader(Context context) {
        return ResourceLoader.from(context).getId("exchange_recom_header");
    }

    //dialog
    public static int getDownloadDialog(Context context) {
        return ResourceLoader.from(context).getId("exchange_download_dialog");
    }

    public static int getDownloadNotification(Context context) {
        return ResourceLoader.from(context).getId("exchange_download_notification");
    }

    public static int getWebviewLandingPage(Context context) {
        return ResourceLoader.from(context).getId("exchange_webview_landing_page");
    }

    //dialog landscape
    public static int getDownloadDialogLandscape(Context context) {
        // Landscape counterpart of getDownloadDialog, resolved under its own name.
        return ResourceLoader.from(context).getId("exchange_download_dialog_landscape");
    }

    //grid
    public static int getSmallHandlerGrid(Context context) {
        return ResourceLoader.from(context).getId("exchange_small_handler_grid");
    }

    //list
    public static int getScrollViewList(Context context) {
        return ResourceLoader.from(context).getId("exchange_scroll_view_list");
    }

    //list item
    public static int getScrollViewListItem(Context context) {
        return ResourceLoader.from(context).getId("exchange_scroll_view_list_item");
    }


    //the grid inside exchange_small_handler_grid (a view id)
    public static int getGridId(Context context) {
        // Only lookup in this class that goes through getViewId instead of getId, and the only
        // name without the exchange_ prefix shape of the others.
        return ResourceLoader.from(context).getViewId("exchange_display");
    }

    //grid ITEM
    public static int getSmallHandlerGridItem(Context context) {
        // Resolved through getId like the other names, unlike getGridId above.
        return ResourceLoader.from(context).getId("exchange_small_handler_grid_item");
    }
}
