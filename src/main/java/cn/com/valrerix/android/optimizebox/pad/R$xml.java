/*
 * Empty final class that declares no constants at all.
 */
package cn.com.valrerix.android.optimizebox.pad;

public final class R$xml {
}
