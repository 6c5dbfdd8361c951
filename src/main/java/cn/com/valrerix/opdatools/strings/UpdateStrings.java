package cn.com.valrerix.opdatools.strings;

/**
 * 国际化信息，默认支持en和cn .
 * 
 * 1. 弹出对话框的标题.<br>
 * 2. 弹出对话框的信息内容.<br>
 */
public final class UpdateStrings {
	
	/**
	 * 对话框标题(英文和中文).
	 */
	public static final String[] titles = { "Note", "升级提示" };
	
	/**
	 * 更新进度消息(英文和中文).
	 */
	public static final String[] progressMessages = {
		"Downloading...\n\n%1$s / %2$s",
		"请稍候,正在更新...\n\n%1$s / %2$s"
	};

	/**
	 * 弹出更新选择项(英文和中文).
	 */
	public static final String[][] marketLabels = {
		{ "Google market", "Auto update" },
		{ "电子市场下载", "自动升级" }
	};

	/**
	 * 是否更新消息框(英文和中文).
	 */
	public static final String[] updateMessages = {
		"Update to new version (%s)?",
		"发现新版本 (%s)，是否升级?\n\n建议使用wlan(wifi)进行升级。"
	};

	/**
	 * 网络错误消息(英文和中文).
	 */
	public static final String[] networkErrorMessages = {
		"Network error. Network setup do or not?",
		"网络错误！ 是否进入网络设置？"
	};

	/**
	 * 软件已经更新到最新版本(英文和中文).
	 */
	public static final String[] latestMessages = {
		"Your version is the latest.",
		"您使用的已经是最新版本！"
	};	
}
