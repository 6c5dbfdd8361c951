/*
 * Declares 81 int drawable identifiers as compile-time constants. The names are listed in sorted
 * order, and the values rise by exactly one per line, from exchange_back at 0x7f0200a6 to
 * exchange_zhanwei at 0x7f0200f6, a difference of 0x50, or 80 steps. javac inlines such constants
 * into the classes that use them, so a class compiled against an old value keeps that value until
 * it is rebuilt.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$drawable {
    /**
     * R$id also has an exchange_back entry, with the unrelated value 0x7f0b01c1, so the class
     * qualifier decides which number a reference gets.
     */
    public static final int exchange_back=0x7f0200a6;
    public static final int exchange_back_click=0x7f0200a7;
    public static final int exchange_ban=0x7f0200a8;
    public static final int exchange_ban_bottom_reverse=0x7f0200a9;
    public static final int exchange_ban_top=0x7f0200aa;
    public static final int exchange_ban_top_reverse=0x7f0200ab;
    public static final int exchange_banner_grey=0x7f0200ac;
    public static final int exchange_bottom_switcher_collapsed_background=0x7f0200ad;
    public static final int exchange_bottom_switcher_expanded_background=0x7f0200ae;
    public static final int exchange_btn_gradient_dark_grey=0x7f0200af;
    public static final int exchange_btn_gradient_grey=0x7f0200b0;
    /**
     * The plain, _click and _selector names are three separate entries with consecutive values,
     * and each is its own identifier.
     */
    public static final int exchange_button_cancel=0x7f0200b1;
    public static final int exchange_button_cancel_click=0x7f0200b2;
    public static final int exchange_button_cancel_selector=0x7f0200b3;
    public static final int exchange_button_download=0x7f0200b4;
    public static final int exchange_button_download_banner=0x7f0200b5;
    public static final int exchange_button_download_banner_clicked=0x7f0200b6;
    public static final int exchange_button_download_banner_selector=0x7f0200b7;
    public static final int exchange_button_download_click=0x7f0200b8;
    public static final int exchange_button_download_selector=0x7f0200b9;
    /**
     * These two names differ by one letter but hold different values, 0x7f0200ba and 0x7f0200bb,
     * so one cannot replace the other.
     */
    public static final int exchange_contaier_banner_background_selector=0x7f0200ba;
    public static final int exchange_container_banner_background_selector=0x7f0200bb;
    public static final int exchange_darkbg=0x7f0200bc;
    /**
     * exchange_detail and exchange_detail365 are separate constants; the suffix is part of the
     * name.
     */
    public static final int exchange_detail=0x7f0200bd;
    public static final int exchange_detail365=0x7f0200be;
    public static final int exchange_download_gradient_grey=0x7f0200bf;
    public static final int exchange_gradient_grey=0x7f0200c0;
    public static final int exchange_gradient_grey1=0x7f0200c1;
    public static final int exchange_gradient_grey2=0x7f0200c2;
    public static final int exchange_grid_background=0x7f0200c3;
    public static final int exchange_grid_background_clicked=0x7f0200c4;
    public static final int exchange_grid_background_selector=0x7f0200c5;
    public static final int exchange_highlight_banner_background_selector=0x7f0200c6;
    public static final int exchange_highlight_banner_bg=0x7f0200c7;
    public static final int exchange_horizontal_divider=0x7f0200c8;
    /**
     * Adding a name by hand anywhere in this run would break the one-step pattern that the later
     * entries follow, and every value must stay unique within the class.
     */
    public static final int exchange_icon_background=0x7f0200c9;
    public static final int exchange_icon_background_clicked=0x7f0200ca;
    public static final int exchange_icon_background_selector=0x7f0200cb;
    public static final int exchange_icon_download=0x7f0200cc;
    public static final int exchange_icon_open=0x7f0200cd;
    public static final int exchange_icon_web=0x7f0200ce;
    public static final int exchange_kaijuan_bg=0x7f0200cf;
    public static final int exchange_landscape_background=0x7f0200d0;
    public static final int exchange_landscape_background_clicked=0x7f0200d1;
    public static final int exchange_landscape_background_selector=0x7f0200d2;
    public static final int exchange_link_radius_shape=0x7f0200d3;
    public static final int exchange_loading=0x7f0200d4;
    public static final int exchange_messagebar_bg=0x7f0200d5;
    public static final int exchange_more_bottom=0x7f0200d6;
    public static final int exchange_more_top=0x7f0200d7;
    public static final int exchange_normal_banner_background_selector=0x7f0200d8;
    public static final int exchange_progressbar=0x7f0200d9;
    public static final int exchange_radius_shape=0x7f0200da;
    public static final int exchange_recoleft=0x7f0200db;
    public static final int exchange_recoright=0x7f0200dc;
    public static final int exchange_selector_back=0x7f0200dd;
    public static final int exchange_selector_cancel=0x7f0200de;
    public static final int exchange_selector_download=0x7f0200df;
    public static final int exchange_shape_gradient_blue=0x7f0200e0;
    public static final int exchange_shape_gradient_blue_container=0x7f0200e1;
    /**
     * The gradient names numbered 0 to 5 take the consecutive values 0x7f0200e2 to 0x7f0200e7, so
     * the numeric suffix and the value offset move together here.
     */
    public static final int exchange_shape_gradient_grey_0=0x7f0200e2;
    public static final int exchange_shape_gradient_grey_1=0x7f0200e3;
    public static final int exchange_shape_gradient_grey_2=0x7f0200e4;
    public static final int exchange_shape_gradient_grey_3=0x7f0200e5;
    public static final int exchange_shape_gradient_grey_4=0x7f0200e6;
    public static final int exchange_shape_gradient_grey_5=0x7f0200e7;
    /**
     * exchange_shape_gradient_grey_list sorts after grey_5 because 'l' follows the digits, which
     * gives it 0x7f0200e8.
     */
    public static final int exchange_shape_gradient_grey_list=0x7f0200e8;
    public static final int exchange_shape_gradient_shadow_down=0x7f0200e9;
    public static final int exchange_shape_grey=0x7f0200ea;
    public static final int exchange_strock_bg_1=0x7f0200eb;
    /**
     * An underscore sorts before lowercase letters, which places the exchange_tag_ names ahead of
     * exchange_tagarrow and exchange_tagl.
     */
    public static final int exchange_tag_l_2=0x7f0200ec;
    public static final int exchange_tag_r_collapsed=0x7f0200ed;
    public static final int exchange_tag_r_expanded=0x7f0200ee;
    public static final int exchange_tag_top_collapsed=0x7f0200ef;
    public static final int exchange_tag_top_expanded=0x7f0200f0;
    public static final int exchange_tagarrow=0x7f0200f1;
    public static final int exchange_tagl=0x7f0200f2;
    public static final int exchange_top_switcher_collapsed_background=0x7f0200f3;
    public static final int exchange_top_switcher_expanded_background=0x7f0200f4;
    public static final int exchange_vertical_divider=0x7f0200f5;
    public static final int exchange_zhanwei=0x7f0200f6;
}
