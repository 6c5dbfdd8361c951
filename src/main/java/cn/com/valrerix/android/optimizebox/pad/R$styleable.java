/*
 * Four int arrays whose 21 entries together cover one consecutive run from 0x7f010000 to
 * 0x7f010014, with each value appearing exactly once and listed in ascending order within its
 * array. Unlike the int constants, the arrays are not inlined, and each field is a single shared
 * instance.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$styleable {
    public static final int[] firstAttrs={
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
    };
    public static final int[] secondAttrs={
        0x7f010000, 0x7f010001, 0x7f010002
    };
    public static final int[] thirdAttrs={
        0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
    };
    public static final int[] fourthAttrs={
        0x7f010003
    };
}
