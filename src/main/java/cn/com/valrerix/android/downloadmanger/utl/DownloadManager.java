/*
 * Runs downloads as threads, at most maxConcurrent at once, with any extra kept in a FIFO queue.
 * The three task lists and runningCount are static, so every manager instance shares them, and all
 * changes happen under the DownloadManager.class lock. A Timer runs ProgressPollTask every
 * pollInterval ms. The task posts messages to handler, and DownloadHandler turns them into
 * listener callbacks and starts waiting work. Call stopTimer when the manager is no longer needed,
 * because the timer keeps running otherwise.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import android.content.Context;
import android.os.Handler;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.softmanager.helper.AppJsonParser;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;

public class DownloadManager {
	/**
	 * activeTasks and pausedTasks hold DownloadThread objects, while waitingTasks holds
	 * DownloadInfo; a thread is only created when a waiting entry is promoted.
	 */
	public static List activeTasks = new ArrayList();
	public static List pausedTasks = new ArrayList();
	private static List waitingTasks = new ArrayList();
	private Timer timer;
	private int pollInterval = 1000;
	private Context context;

	/**
	 * With 0, which is also the default, every download goes straight to the waiting queue.
	 */
	private int maxConcurrent = 0;
	private String savePath = "";
	private String tableName = "";
	/** Guarded, with the three lists, by DownloadManager.class: the poll timer changes them too. */
	static int runningCount = 0;
	private DownloadDao dao;
	private int sessionId = 19172439;

	DownloadProgressListener listener;
	private AppJsonParser deviceInfo;
	private String deviceJson;

	/**
	 * Field initializers, including handler, run before this body, so the poll task scheduled at
	 * the end can post to handler on its first run at delay 0.
	 */
	public DownloadManager(Context context, int maxConcurrent, String savePath, String tableName, DownloadProgressListener listener) {
		this.deviceInfo = new AppJsonParser(context);
		try {
			deviceJson = deviceInfo.buildRequest(AppState.deviceId).toString();
			LogUtil.log("DownloadManager", "did" + deviceJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.maxConcurrent = maxConcurrent;
		this.context = context;
		this.savePath = savePath;
		this.tableName = tableName;
		this.listener = listener;
		dao = new DownloadDao(context);
		timer = new Timer();
		timer.schedule(new ProgressPollTask(this), 0, pollInterval);
	}

	public String getSavePath() {
		return savePath;
	}

	/**
	 * Duplicates are detected only by a case-insensitive URL match against activeTasks; paused or
	 * waiting entries with the same URL are added again. For example, with maxConcurrent 2 and one
	 * task running, a list of three starts the first and queues the other two.
	 */
	public void addDownloads(List downloadList, boolean resume) {
		synchronized (DownloadManager.class) {
			for (int i = 0; i < downloadList.size(); i++) {
				boolean contains = false;
				for (int j = 0; j < activeTasks.size(); j++) {
					if (((DownloadInfo) downloadList.get(i)).getUrl().equalsIgnoreCase(
							((DownloadThread) activeTasks.get(j)).info.getUrl())) {
						contains = true;
						break;
					}
				}
				if (contains) {
					continue;
				}
				if (runningCount < maxConcurrent) {
					DownloadThread download = new DownloadThread(context, (DownloadInfo) downloadList.get(i), savePath, tableName,
							resume, deviceJson);
					download.owner = this;
					((DownloadInfo) downloadList.get(i)).setState(DownloadManager.DOWNLOAD_IN_PROGRESS);
					activeTasks.add(download);
					runningCount++;
					download.start();
				} else {
					((DownloadInfo) downloadList.get(i)).setState(DownloadManager.DOWNLOAD_WAITING);
					waitingTasks.add(downloadList.get(i));
				}
			}
		}
	}

	/**
	 * Promotes at most one entry, taking the head of the queue, and only if a slot is free.
	 */
	public void startNextWaiting(boolean resume) {
		synchronized (DownloadManager.class) {
			if (waitingTasks.size() > 0 && runningCount < maxConcurrent) {
				DownloadInfo info = (DownloadInfo) waitingTasks.get(0);
				DownloadThread download = new DownloadThread(context, info, savePath, tableName, resume, deviceJson);
				download.owner = this;
				info.setState(DownloadManager.DOWNLOAD_IN_PROGRESS);
				activeTasks.add(download);
				runningCount++;
				waitingTasks.remove(0);
				download.start();
			}
		}
	}

	/**
	 * The paused thread stays alive and idles in its loop. Its slot goes straight to the head of
	 * the waiting queue, so the running count returns to what it was before the pause.
	 */
	public void pauseDownload(DownloadInfo info, boolean resume) {
		synchronized (DownloadManager.class) {
			for (int i = 0; i < activeTasks.size(); i++) {
				if (info.getUrl().equalsIgnoreCase(((DownloadThread) activeTasks.get(i)).info.getUrl())) {
					DownloadThread thread = (DownloadThread) activeTasks.get(i);
					thread.pause();
					info.setState(DownloadManager.DOWNLOAD_PAUSE);
					activeTasks.remove(thread);
					runningCount--;
					pausedTasks.add(thread);
					if (waitingTasks.size() > 0) {
						DownloadInfo waitDownload = (DownloadInfo) waitingTasks.get(0);
						DownloadThread inserThread = new DownloadThread(context, waitDownload, savePath, tableName, resume, deviceJson);
						inserThread.owner = this;
						inserThread.start();
						waitingTasks.remove(waitDownload);
						waitDownload.setState(DownloadManager.DOWNLOAD_IN_PROGRESS);
						activeTasks.add(inserThread);
						runningCount++;
					}
					break;
				}
			}
		}
	}

	/**
	 * 继续下载该应用
	 * 
	 * @param info
	 *          应用的下载详情
	 * @param resume
	 *          新建下载线程时是否断点续传
	 * @return 始终为 true
	 */
	public boolean resumeDownload(DownloadInfo info, boolean resume) {
		synchronized (DownloadManager.class) {
			for (int i = 0; i < pausedTasks.size(); i++) {
				if (((DownloadThread) pausedTasks.get(i)).info.getUrl().equalsIgnoreCase(info.getUrl())) {
					if (runningCount < maxConcurrent) {
						DownloadThread thread = (DownloadThread) pausedTasks.get(i);
						pausedTasks.remove(thread);
						info.setState(DownloadManager.DOWNLOAD_IN_PROGRESS);
						activeTasks.add(thread);
						runningCount++;
						thread.resumeTask();
					} else {
						DownloadThread paused = (DownloadThread) pausedTasks.get(i);
						pausedTasks.remove(paused);
						paused.cancel();
						waitingTasks.add(info);
						info.setState(DownloadManager.DOWNLOAD_WAITING);
					}
					return true;
				}
			}
			if (runningCount < maxConcurrent) {
				DownloadThread download = new DownloadThread(context, info, savePath, tableName, resume, deviceJson);
				download.owner = this;
				activeTasks.add(download);
				runningCount++;
				info.setState(DownloadManager.DOWNLOAD_IN_PROGRESS);
				download.start();
			} else {
				waitingTasks.add(info);
				info.setState(DownloadManager.DOWNLOAD_WAITING);
			}
			return true;
		}
	}

	/**
	 * static synchronized locks DownloadManager.class, the same lock the instance methods and the
	 * poll task use. Cancelled threads stop on their next loop pass, and the timer keeps running.
	 */
	public static synchronized void clearAll() {
		if (activeTasks != null) {
			for (int i = 0; i < activeTasks.size(); i++) {
				((DownloadThread) activeTasks.get(i)).cancel();
			}
			activeTasks.clear();
		}
		if (pausedTasks != null) {
			for (int i = 0; i < pausedTasks.size(); i++) {
				((DownloadThread) pausedTasks.get(i)).cancel();
			}
			pausedTasks.clear();
		}
		if (waitingTasks != null) {
			waitingTasks.clear();
		}
		runningCount = 0;
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * These are in-memory states stored in DownloadInfo.state; the database state column uses 0
	 * for unfinished and 1 for complete instead.
	 */
	public static final int DOWNLOAD_INIT = 1;
	public static final int DOWNLOAD_WAITING = 2;
	public static final int DOWNLOAD_IN_PROGRESS = 3;
	public static final int DOWNLOAD_PAUSE = 4;
	public static final int DOWNLOAD_FINISH = 5;

	/**
	 * 下载地址重定向到应用市场
	 */
	public static final int DOWNLOAD_MARKET_REDIRECT = 6;

	/**
	 * Receives the progress and finish messages posted by the progress
	 * polling task.
	 */
	Handler handler = new DownloadHandler(this);
}
