/*
 * Declares no constants; the class body is empty.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$attr {
}
