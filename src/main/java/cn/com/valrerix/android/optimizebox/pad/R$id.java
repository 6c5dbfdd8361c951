/*
 * Declares 47 int view identifiers as compile-time constants that are inlined into their callers.
 * Unlike the drawable list, the values do not follow name order: exchange_ScrollView is
 * 0x7f0b01c8, but the next name, exchange_app, is 0x7f0b01d8. All 47 values are distinct and range
 * from 0x7f0b01b3 to 0x7f0b01e6.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$id {
    /**
     * A capital letter sorts before lowercase ones, which puts this name first.
     */
    public static final int exchange_ScrollView=0x7f0b01c8;
    public static final int exchange_app=0x7f0b01d8;
    public static final int exchange_appIcon=0x7f0b01d9;
    /**
     * exchange_appIcon0 at 0x7f0b01b8 and exchange_appIcon at 0x7f0b01d9 are separate ids, and the
     * same holds for the pairs name0 and name, size0 and size, and des0 and des.
     */
    public static final int exchange_appIcon0=0x7f0b01b8;
    public static final int exchange_appname=0x7f0b01c6;
    /**
     * Shares its name with a drawable constant but holds an unrelated value.
     */
    public static final int exchange_back=0x7f0b01c1;
    public static final int exchange_banner=0x7f0b01c4;
    public static final int exchange_banner_bg=0x7f0b01b7;
    public static final int exchange_bkContainer=0x7f0b01be;
    public static final int exchange_bottom=0x7f0b01b4;
    public static final int exchange_cancel=0x7f0b01d7;
    public static final int exchange_content0=0x7f0b01bd;
    public static final int exchange_des=0x7f0b01ce;
    public static final int exchange_des0=0x7f0b01c9;
    public static final int exchange_description=0x7f0b01dd;
    public static final int exchange_detail0=0x7f0b01bf;
    public static final int exchange_dev=0x7f0b01c7;
    public static final int exchange_display=0x7f0b01b5;
    public static final int exchange_dlCon=0x7f0b01d3;
    public static final int exchange_download=0x7f0b01c5;
    public static final int exchange_download_btn=0x7f0b01d0;
    public static final int exchange_download_popup_title=0x7f0b01d2;
    public static final int exchange_flipper=0x7f0b01b9;
    public static final int exchange_footer=0x7f0b01e1;
    public static final int exchange_icon=0x7f0b01cc;
    public static final int exchange_list=0x7f0b01e0;
    public static final int exchange_message=0x7f0b01d1;
    public static final int exchange_more=0x7f0b01c2;
    public static final int exchange_name=0x7f0b01cd;
    public static final int exchange_name0=0x7f0b01bb;
    public static final int exchange_notification=0x7f0b01db;
    public static final int exchange_ok=0x7f0b01d6;
    public static final int exchange_open_type=0x7f0b01cf;
    /**
     * exchange_panelHeight holds the lowest value in this class, 0x7f0b01b3.
     */
    public static final int exchange_panelHeight=0x7f0b01b3;
    public static final int exchange_pb=0x7f0b01cb;
    public static final int exchange_photo=0x7f0b01d4;
    public static final int exchange_progress_bar=0x7f0b01de;
    public static final int exchange_progress_text=0x7f0b01da;
    public static final int exchange_recom=0x7f0b01e2;
    public static final int exchange_rootId=0x7f0b01df;
    public static final int exchange_scroll_view_item_id=0x7f0b01e5;
    public static final int exchange_size=0x7f0b01d5;
    public static final int exchange_size0=0x7f0b01bc;
    public static final int exchange_title=0x7f0b01dc;
    public static final int exchange_titleContainer=0x7f0b01ba;
    public static final int exchange_top_ban=0x7f0b01c0;
    /**
     * exchange_webview holds the highest value in this class, 0x7f0b01e6.
     */
    public static final int exchange_webview=0x7f0b01e6;
}
