/*
 * Runs one scan pass for DiagnosticMobile off the UI thread: after a resume it rescans and posts
 * messages 12 and 13, and otherwise it runs the stage chosen by progressStep.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.os.Message;

import java.util.Locale;

/**
 * 进行性能扫描
 *
 */
class MobileScanTask extends AsyncTask<Void, Void, Void> {
	final DiagnosticMobile activity;
	private boolean cancelled = false;

	MobileScanTask(DiagnosticMobile activity) {
		this.activity = activity;
	}

	protected Void doInBackground(Void... arg0) {
		Message msg = new Message();
		if (activity.resumed) {//重新获取数据更新页面
			if (!cancelled) {
				activity.scanVirus();
			}
			if (!cancelled) {
				activity.scanSystemInfo();
			}
			if (!cancelled) {
				activity.collectUserApps();
				activity.updateHandler.sendEmptyMessage(12);
				// Message 13 carries a drawable resource id picked by the default locale's
				// country, and CN selects red_line1.
				if(Locale.getDefault().getCountry().equalsIgnoreCase("CN")){
					msg.obj = R.drawable.red_line1;
				}else{
					msg.obj = R.drawable.red_line;
				}
				msg.what = 13;
				activity.updateHandler.sendMessage(msg);
				activity.resumed = false;//回到界面时调用
			}
		}else {
			if (!cancelled) {
				// progressStep 0 scans running apps and advances the step; any later pass scans
				// junk files instead.
				if (activity.progressStep == 0) {
					activity.scanRunningApps();
					activity.progressStep++;
				} else {
					activity.scanJunkFiles();
				}
			}
		}
		return null;
	}

	protected void onCancelled() {
		super.cancel(true);
		cancelled = true;
	}
}
