package cn.com.valrerix.android.downloadmanger.utl;

/**
 * 下载回调接口，实现下载进度的回显
 */
public interface DownloadProgressListener {
	/**
	 * 下载进度更新
	 */
	public void onProgress(int size,String name);
	
	/**
	 * 下载完成
	 */
	public void onComplete(int size,String name);
}
