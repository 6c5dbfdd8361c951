/*
 * Started through ThreadLauncher, it polls FileManagerCategoryActivity.threadPool, which must be a
 * ThreadPoolExecutor for the cast to succeed, and posts message 10 once a poll finds no task
 * running.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.os.Handler;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;

import java.util.concurrent.ThreadPoolExecutor;

// Waits until the shared pool has no active tasks, then notifies the handler.
final class IdleWatcherThread extends Thread {
	final Handler handler;

	IdleWatcherThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		android.os.Process.setThreadPriority(11);

		try {
			// Without this pause, a check made before the first task starts would find zero active
			// threads and report completion at once.
			sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// getActiveCount counts only threads running a task, not queued tasks. The pool is polled
		// every 1.5 seconds.
		while (((ThreadPoolExecutor) FileManagerCategoryActivity.threadPool).getActiveCount() != 0) {
			try {
				sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		handler.obtainMessage(10).sendToTarget();
	}

}
