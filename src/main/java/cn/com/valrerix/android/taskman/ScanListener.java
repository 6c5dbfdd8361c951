/*
 * Click handler that kills every checked process and then refreshes the process screen. It cancels
 * any running refresh timer, has a new ProcessKiller kill from the shared processList, and redraws
 * the count, available memory and list or empty state. It then starts a MemoryRefreshTask every 4
 * seconds. When nothing is checked it only shows a prompt, and the old timer stays cancelled.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;

import cn.com.valrerix.android.taskman.manager.ProcessKiller;

class ScanListener implements View.OnClickListener {
	final ProcessActivity activity;

	ScanListener(ProcessActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View view) {
		if (activity.refreshTimer != null) {
			activity.refreshTimer.cancel();
		}
		activity.cleaner = new ProcessKiller(activity);
		if (activity.cleaner.allUnchecked(ProcessActivity.processList)) {
			Toast.makeText(activity, R.string.select_process_first,
					Toast.LENGTH_SHORT).show();
		} else {
			ProcessKiller proccessCleaner = activity.cleaner;
			proccessCleaner.killProcesses(ProcessActivity.processList);
			// The count is read after the kill, so it reflects the list as the killer left it.
			activity.countText.setText(activity.getString(R.string.process_count)
					+ ProcessActivity.processList.size() + "  ");
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			// ProcessActivity.activityManager is assigned in loadProcesses, so a load must have
			// run before this click.
			ProcessActivity.activityManager.getMemoryInfo(info);
			// availMem is in bytes; integer division by 1,048,576 gives whole megabytes, for
			// example 524,288,000 bytes gives 500 MB.
			activity.availableMemory = info.availMem / (1024 * 1024);
			activity.memoryText.setText(activity.getString(R.string.process_memory_available)
					+ activity.availableMemory
					+ " MB ");

			if (ProcessActivity.processList.size() == 0) {
				activity.listView.setVisibility(View.GONE);
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.selectAllBox.setChecked(false);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyText.setVisibility(View.GONE);
				((ProcessAdapter) activity.listView.getAdapter())
						.notifyDataSetChanged();
			}
			activity.refreshTimer = new Timer();
			// First run after 4,000 ms and then every 4,000 ms; the task reaches the activity
			// through this listener.
			activity.refreshTimer.schedule(new MemoryRefreshTask(this), 4000, 4000);
		}
	}
}
