/*
 * Holds no members; it is an empty final class.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$string {
}
