package cn.com.valrerix.android.downloadmanger.utl;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that polls for progress in each currently active task.
 * 
 * Can be tuned to trade off (lack of) smoothness vs runtime cost, by varying the
 * rate at which the timer task runs.
 */
class ProgressPollTask extends TimerTask {

	final DownloadManager manager;

	/**
	 * Create a new progress polling task.
	 */
	ProgressPollTask(final DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized (DownloadManager.class) {
			for (int i = 0; i < DownloadManager.activeTasks.size(); i++) {
				int fileSize = ((DownloadThread) DownloadManager.activeTasks.get(i)).info.getFileSize();
				int downloadSize = ((DownloadThread) DownloadManager.activeTasks.get(i)).downloadedSize;
				String fileName = ((DownloadThread) DownloadManager.activeTasks.get(i)).info.getFileName();
				Message msg = new Message();
				msg.what = DownloadManager.DOWNLOAD_IN_PROGRESS;
				msg.getData().putInt("size", downloadSize);
				msg.getData().putString("name", fileName);
				if (downloadSize == fileSize && ((DownloadThread) DownloadManager.activeTasks.get(i)).owner == manager) {
					// 完成的任务只上报一次，且只报给启动它的管理器
					DownloadManager.activeTasks.remove(i);
					i--;
					DownloadManager.runningCount--;
					msg.what = DownloadManager.DOWNLOAD_FINISH;
					manager.handler.sendMessage(msg);
				} else {
					manager.handler.sendMessage(msg);
				}
			}
		}
	}
}
