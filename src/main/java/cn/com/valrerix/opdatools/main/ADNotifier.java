package cn.com.valrerix.opdatools.main;

/**
 * 广告状态监听接口.
 */
public interface ADNotifier {
	/**
	 * 接收服务器返回的广告状态.
	 * 
	 * @param adStatus						广告状态
	 */
	public void onAdStatus(int adStatus);
}
