/*
 * Refreshes the CPU detail screen on the handler's thread. On message 0 it looks up the owning
 * activity's views, fills in the model, frequency range and current frequency from SystemUtils,
 * and swaps in a new ProgressBarView; any other message code does nothing.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

class CpuInfoHandler extends Handler {

	CpuInfoHandler(CpuDetailInfoActivity detailInfoActivity) {
		super();
		this.activity = detailInfoActivity;
	}

	final CpuDetailInfoActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			TextView cpuCurFreq = (TextView) activity
					.findViewById(R.id.cpuCurFreq);
			TextView cpuFreqRange = (TextView) activity
					.findViewById(R.id.cpu_freq_range);
			TextView cpuModel = (TextView) activity.findViewById(R.id.cpu_model);
			cpuModel.setText(activity.getString(R.string.tip_cpu_model,
					SystemUtils.getCpuModel()));
			LinearLayout progressContainer = (LinearLayout) activity
					.findViewById(R.id.progressContainer);
			cpuFreqRange.setText(activity.getString(R.string.cpu_freq_range)
					+ SystemUtils.getMinCpuFreq() + "~"
					+ SystemUtils.getMaxCpuFreq() + "MHz");
			cpuCurFreq.setText(activity.getString(R.string.cpu_cur_freq)
					+ SystemUtils.getCurCpuFreq() + "MHz");
			// Each message adds a new bar, so clearing first keeps exactly one in the container.
			progressContainer.removeAllViews();
			// The width is the container's current laid-out width, so it is 0 if the container has
			// not been laid out yet.
			progressContainer.addView(new ProgressBarView(activity,
					progressContainer.getWidth(),
					SystemUtils.getCurCpuFreq() / SystemUtils.getMaxCpuFreq(),
					2));
			break;

		}
	}

}
