/*
 * Timer task that runs on the Timer's background thread. Each tick recomputes every listed
 * process's CPU share, stores it on the ProcessInfo as a percent string such as "12%", and then
 * sends message 2 to the process screen's handler.
 */
package cn.com.valrerix.android.taskman;

import java.util.TimerTask;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

class MemoryRefreshTask extends TimerTask {
	final ScanListener listener;

	MemoryRefreshTask(ScanListener scanlistener) {
		super();
		listener = scanlistener;
	}

	@Override
	public void run() {
		// Read once per tick, so every process in this pass is measured against the same total-CPU
		// interval.
		int cpuTime = SystemUtils.getCpuTotalDelta();

		for (int i = 0; i < ProcessActivity.processList.size(); i++) {
			ProcessInfo processInfo = (ProcessInfo) ProcessActivity.processList.get(i);
			
			// ==========================
			// 获取CPU占用信息
			// ==========================
			int appCpu = SystemUtils.getAppCpuUsage(listener.activity,
					processInfo.getPid().intValue(), processInfo.getPackageName(),
					cpuTime);
			processInfo.setUsagePercent(appCpu + "%");
		}
		listener.activity.handler.sendEmptyMessage(2);
	}
}
