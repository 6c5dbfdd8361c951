/*
 * Global switches read by other classes; debug is copied into static finals when those classes
 * load, so later changes do not reach them.
 */
package com.daldato.optimizer.util;

public class ConfigFlags {
    /**
     * 是否打开调试输出
     */
    public static boolean debug = false;

    /**
     * 是否打开统计功能
     */
    public static boolean statsEnabled = true;
}
