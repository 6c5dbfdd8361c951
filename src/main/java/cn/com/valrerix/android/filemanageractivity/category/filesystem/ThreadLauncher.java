/*
 * Creates and starts an IdleWatcherThread for the given handler and returns the running thread.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.os.Handler;

public class ThreadLauncher {

	public static Thread startIdleWatcher(Handler handler) {
		Thread thread = new IdleWatcherThread(handler);
		thread.start();
		return thread;
	}

}
