/*
 * Forwards download callbacks to BibeiActivity's adapter and logs them. Progress calls pass the
 * progress and message on to update a row, and completion passes the message on so the matching
 * row is marked finished.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.downloadmanger.utl.DownloadProgressListener;
import cn.com.valrerix.android.util.LogUtil;

/**
 * 任务：接受后台应用下载进度信息
 */
class BibeiDownloadListener implements DownloadProgressListener {

	final BibeiActivity activity;
	
	BibeiDownloadListener(BibeiActivity h) {
		activity = h;
	}
	
	@Override
	public void onProgress(int progress, String message) {
		LogUtil.log("BibeiActivity", "size" + message);
		// The message string that is logged above is also what the adapter uses, together with
		// progress, to update the row.
		activity.adapter.updateStatusByFileName(progress, message);
	}

	@Override
	public void onComplete(int progress, String message) {
		activity.adapter.markFinishedByFileName(message);
		LogUtil.log("BibeiActivity", "filename" + message);
	}

}
