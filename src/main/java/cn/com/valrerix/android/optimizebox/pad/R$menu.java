/*
 * Final class declaring nothing, so any lookup through it finds no constant.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$menu {
}
