/*
 * Six int animation identifiers that rise by one from 0x7f040000. As compile-time constants they
 * are copied into every class that references them, so those classes need recompiling after a
 * value changes.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$anim {
    public static final int exchange_activity_enter=0x7f040000;
    public static final int exchange_activity_exit=0x7f040001;
    public static final int exchange_activity_show=0x7f040002;
    public static final int exchange_push_down_out=0x7f040003;
    public static final int exchange_push_up_in=0x7f040004;
    public static final int exchange_push_up_out=0x7f040005;
}
