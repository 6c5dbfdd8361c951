/*
 * Background service that kills running app processes in one pass. Each start runs the work on a
 * new thread unless a run is already in progress. run records available memory and collects
 * complete ProcessInfo entries, leaving out this app and sift-store packages. It kills those not
 * marked excluded, stores the kill count and freed megabytes in fields, and sends message 0. The
 * running flag is cleared by a runnable posted to the same handler, so it resets only after
 * message 0 is queued.
 */
package cn.com.valrerix.android.taskman;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.com.valrerix.android.taskman.manager.SiftListStore;

public class StopAllService extends Service implements Runnable {
	
	/**
	 * Megabytes gained between the readings before and after the kills, clamped at 0.
	 */
	long freedMemory;
	String killSummary;
	/**
	 * Set in onStart and cleared through the handler rather than directly by the worker thread.
	 */
	private boolean running;
	
	Handler handler = new StopAllHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start runs the work on a new thread; a start while a run is in progress is ignored.
		if (running) {
			return;
		}
		running = true;
		new Thread(this).start();
	}

	@Override
	public void run() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// ===================================
		// 内存信息获取
		// ===================================
		long availableMemory = info.availMem / (1024 * 1024);

		
		List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

		ArrayList processList = new ArrayList();
		SiftListStore siftStore = new SiftListStore(getApplicationContext());
		for (RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
			// 白名单机制
			if (!runningAppProcessInfo.processName.equals(getPackageName()) && !siftStore.isSiftPackage(runningAppProcessInfo.processName)) {
				// -1 is passed where the process screen passes its CPU delta; incomplete entries
				// are dropped.
				ProcessInfo process = new ProcessInfo(getApplicationContext(), runningAppProcessInfo, -1);
				if (process.isComplete()) {
					processList.add(process);
				}
			}
		}
		int killedCount = 0;
		Iterator processIterator = processList.iterator();

		while (processIterator.hasNext()) {
			ProcessInfo process = (ProcessInfo) processIterator.next();
			if (!process.isExcluded()) {
				activityManager.restartPackage(process.getPackageName());
				android.os.Process.killProcess(process.getPid());
				killedCount++;
				System.gc();
				System.runFinalization();
				System.gc();
			}
		}

		// Stored as a string, so the count can be shown as text.
		killSummary = killedCount + "";
		ActivityManager.MemoryInfo info2 = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info2);
		// Example: 300 MB free before and 340 MB after gives 40; a drop to 290 MB would give -10,
		// which is clamped to 0.
		freedMemory = (info2.availMem / (1024 * 1024)) - availableMemory;
		if (freedMemory < 0) {
			freedMemory = 0;
		}
		handler.sendEmptyMessage(0);
		// Posted after message 0, so a new start is accepted only once the result message is
		// queued.
		handler.post(new Runnable() {
			public void run() {
				running = false;
			}
		});
		
		
	}

}
