/*
 * Reports the result of StopAllService: on message 0 it toasts the service's kill summary and
 * freed memory in MB, then stops the service, so the service ends only after the toast is queued.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * StopAllService 结束后台任务 消息处理器
 */
class StopAllHandler extends Handler {
	final StopAllService service;

	StopAllHandler(StopAllService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Toast.makeText(
					service.getApplicationContext(),
					service.killSummary
							+ service.getApplicationContext().getString(R.string.tasks_killed)
							+ service.getApplicationContext().getString(R.string.to_release)
							+ " "
							+ service.freedMemory + " MB",
					Toast.LENGTH_SHORT).show();
			// The toast was built with the application context, so it can still show after the
			// service stops.
			service.stopSelf();
			break;
		}
	}
}
