package cn.com.valrerix.android.optimizebox.pad;

public final class R {
}
