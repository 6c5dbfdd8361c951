/*
 * Runs on the Looper of the thread that constructed the DownloadManager. It turns messages posted
 * by the poll task into listener callbacks, and when a download finishes it starts the first
 * waiting task.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.util.LogUtil;

/**
 * 处理下载进度与完成的消息，并转交给下载回调接口
 */
class DownloadHandler extends Handler {

	final DownloadManager manager;

	DownloadHandler(final DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			// Fires every poll interval for each active task, with the bytes downloaded so far and
			// the file name.
			case DownloadManager.DOWNLOAD_IN_PROGRESS :
				manager.listener.onProgress(msg.getData().getInt("size"), msg.getData().getString("name"));
				break;
			case DownloadManager.DOWNLOAD_FINISH :
				LogUtil.log("DownloadManager", "DownloadStatus.FINISH");
				manager.listener.onComplete(DownloadManager.DOWNLOAD_FINISH, msg.getData().getString("name"));
				// The poll task has already freed this slot, so a waiting download can start in
				// it.
				manager.startNextWaiting(true);
				break;
			// A market redirect frees a slot without any listener callback.
			case DownloadManager.DOWNLOAD_MARKET_REDIRECT :
				manager.startNextWaiting(true);
				break;
		}
	}
}
