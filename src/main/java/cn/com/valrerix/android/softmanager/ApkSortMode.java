/*
 * Sort orders the installer list accepts: by install state or by name.
 */
package cn.com.valrerix.android.softmanager;

enum ApkSortMode {

	/**
	 * 按安装状态排序
	 */
	ESORTBY_STATE,
	
	/**
	 * 按名称排序
	 */
	ESORTBY_NAME,
}
