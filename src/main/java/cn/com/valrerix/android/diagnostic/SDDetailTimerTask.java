/*
 * Timer task that posts message 0 to the SD activity's handler so the views refresh on its thread.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

/**
 * SD使用空间详细信息业务逻辑class
 *
 */
class SDDetailTimerTask extends TimerTask
{
	final SDDetailInfoActivity activity;
	SDDetailTimerTask(SDDetailInfoActivity activity){
		this.activity = activity;
	}
	public void run() {
	    activity.handler.sendEmptyMessage(0);   
	}
}
