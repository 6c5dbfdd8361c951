package cn.com.valrerix.opdatools.log;

import android.util.Log;

/**
 * android的日志工具类.
 */
public class Logger {	
	
	/**
	 * 默认值false，关闭对外日志信息.
	 */
	private static boolean enabled = false;

	/**
	 * 信息日志. 
	 * 默认关闭.
	 * @param o 需要记录的内容
	 */
	public static void logInfo(Object o) {
		if (enabled) {
			Log.i("OpdaTools", "" + o);
		}
	}

	/**
	 * 错误日志. 
	 * 默认关闭.
	 * @param o 需要记录的内容
	 */
	public static void logError(Object o) {
		if (enabled) {
			Log.e("OpdaTools", "" + o);
		}
	}
}
