/*
 * Runs on a Timer thread and only posts message 0 to the activity's handler, which does all the
 * view work.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

class CpuRefreshTask extends TimerTask {

	CpuRefreshTask(CpuDetailInfoActivity detailInfoActivity) {
		super();
		this.activity = detailInfoActivity;
	}

	final CpuDetailInfoActivity activity;

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
