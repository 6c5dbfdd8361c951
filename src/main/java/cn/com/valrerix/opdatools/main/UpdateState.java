package cn.com.valrerix.opdatools.main;

/**
 * 更新状态枚举类.
 */
enum UpdateState
{	
	/**
	 * 下载xml描述文件.
	 */
	EDOWNLOADXML,
	
	/**
	 * 下载apk安装包.
	 */
	EDOWNLOADAPK,
	
	/**
	 * 未知.
	 */
	EUNKNOWN
}
