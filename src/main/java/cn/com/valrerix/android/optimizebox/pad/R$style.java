/*
 * Nine int style identifiers, all distinct, that fill the range 0x7f070003 to 0x7f07000b. Their
 * values do not follow name order: exchange_dialog_download is 0x7f070007, while
 * exchange_dialog_cancel is 0x7f070008.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$style {
    public static final int exchange_dialog_but=0x7f070006;
    public static final int exchange_dialog_cancel=0x7f070008;
    public static final int exchange_dialog_download=0x7f070007;
    public static final int exchange_download_but=0x7f070004;
    public static final int exchange_grad_but=0x7f070003;
    public static final int exchange_more_but=0x7f070005;
    public static final int exchange_scroll_view_item=0x7f070009;
    public static final int exchange_scroll_view_item_image=0x7f07000a;
    public static final int exchange_scroll_view_item_title=0x7f07000b;
}
