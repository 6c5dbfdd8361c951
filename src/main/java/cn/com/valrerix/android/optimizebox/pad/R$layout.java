/*
 * Declares 27 int layout identifiers as compile-time constants. They are listed in sorted name
 * order, with values rising by one from 0x7f030068 to 0x7f030082, a span of 0x1a, or 26 steps.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$layout {
    public static final int exchange_big_handler_bottom_content=0x7f030068;
    public static final int exchange_big_handler_bottom_handler=0x7f030069;
    public static final int exchange_big_handler_flipper_content=0x7f03006a;
    public static final int exchange_big_handler_top_content=0x7f03006b;
    public static final int exchange_big_handler_top_handler=0x7f03006c;
    public static final int exchange_component_back_bottom=0x7f03006d;
    public static final int exchange_component_back_top=0x7f03006e;
    public static final int exchange_component_focus_banner=0x7f03006f;
    /**
     * foucused sorts after focus because 'c' comes before 'u', which keeps the one-step order
     * intact.
     */
    public static final int exchange_component_foucused_app=0x7f030070;
    public static final int exchange_container_banner=0x7f030071;
    /**
     * exchange_download_dialog and its _landscape variant are separate constants with adjacent
     * values, and nothing here chooses between them.
     */
    public static final int exchange_download_dialog=0x7f030072;
    public static final int exchange_download_dialog_landscape=0x7f030073;
    public static final int exchange_download_notification=0x7f030074;
    public static final int exchange_full_screen_focus=0x7f030075;
    public static final int exchange_full_screen_list=0x7f030076;
    public static final int exchange_highlight_banner=0x7f030077;
    public static final int exchange_normal_banner=0x7f030078;
    public static final int exchange_recom_header=0x7f030079;
    public static final int exchange_scroll_view_list=0x7f03007a;
    /**
     * A list layout and its _item layout are separate entries, as are the grid and grid_item pair.
     */
    public static final int exchange_scroll_view_list_item=0x7f03007b;
    public static final int exchange_small_handler_bottom_focus=0x7f03007c;
    public static final int exchange_small_handler_bottom_list=0x7f03007d;
    public static final int exchange_small_handler_grid=0x7f03007e;
    public static final int exchange_small_handler_grid_item=0x7f03007f;
    public static final int exchange_small_handler_top_focus=0x7f030080;
    public static final int exchange_small_handler_top_list=0x7f030081;
    public static final int exchange_webview_landing_page=0x7f030082;
}
