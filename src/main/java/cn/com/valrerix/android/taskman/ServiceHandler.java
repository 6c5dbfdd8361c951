/*
 * Applies service loading results on the handler's thread: message 1 adds one RunningServiceItem
 * when isValid accepts it and redraws, and message 0 ends loading by sorting the list by label,
 * updating the memory and count texts and dismissing the loading dialog.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

/**
 * 消息处理器
 */
class ServiceHandler extends Handler {
	final ServiceActivity activity;

	ServiceHandler(ServiceActivity act) {
		this.activity = act;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			RunningServiceItem requestInfo = (RunningServiceItem) msg.obj;
			if (requestInfo.isValid()) {
				// serviceList is a static field of ServiceActivity, so it is shared by every
				// instance of that screen.
				ServiceActivity.serviceList.add(requestInfo);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 0:
			if (ServiceActivity.serviceList.size() != 0) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.countText.setVisibility(View.GONE);
				// Sorting happens once at the end of loading, through
				// RunningServiceItem.compareTo.
				Collections.sort(ServiceActivity.serviceList);
			} else {
				activity.selectAllBox.setChecked(false);
			}
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activity.activityManager.getMemoryInfo(mi);
			// Holds available memory in whole MB.
			activity.availableMemoryMb = mi.availMem / (1024 * 1024);
			activity.runningText.setText(activity.getString(R.string.available)
					+ activity.availableMemoryMb + " MB ");
			activity.memoryText.setText(activity.getString(R.string.running_service)
					+ ServiceActivity.serviceList.size() + "  ");			
			// Nulling the reference keeps a repeated finish message from dismissing the dialog
			// twice.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			break;
		}
	}
}
