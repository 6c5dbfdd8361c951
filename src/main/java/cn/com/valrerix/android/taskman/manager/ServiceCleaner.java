/*
 * Stops the checked services in a list of RunningServiceItem and reports the memory gained. For
 * each checked entry it asks the context to stop the service by component. If that throws, it
 * calls restartPackage on the process name and killProcess on the pid instead. The entry is
 * removed from the caller's list in both paths, and a toast gives the count and the MB difference.
 */
package cn.com.valrerix.android.taskman.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.taskman.RunningServiceItem;

import java.util.ArrayList;

/*
 * 服务清理器提供清理服务的操作
 */
public class ServiceCleaner {
	public Context context;
	private ActivityManager activityManager;
	private ActivityManager.MemoryInfo memoryInfo;
	private long availBefore;
	private long availAfter;

	public ServiceCleaner(Context context) {
		this.activityManager = ((ActivityManager) context.getSystemService("activity"));
		this.context = context;
	}

	public void cleanServices(ArrayList runServices) {
		this.memoryInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(memoryInfo);
		availBefore = this.memoryInfo.availMem / 1048576L;
		int total = 0;
		// The loop has no braces, so the if statement below is its whole body.
		for (int i = 0; i < runServices.size(); i++)

			if (((RunningServiceItem) runServices.get(i)).getChecked()) {
				String packageName = ((RunningServiceItem) runServices.get(i)).getProcessName();
				Integer pid = ((RunningServiceItem) runServices.get(i)).getPid();
				ComponentName componentName = ((RunningServiceItem) runServices.get(i)).getComponent();
				try {
					this.context.stopService(new Intent().setComponent(componentName));
					runServices.remove(i);
				} catch (Exception e) {
					this.activityManager.restartPackage(packageName);
					android.os.Process.killProcess(pid.intValue());
					runServices.remove(i);
				}
				// Steps back so that the entry moved into index i by the removal is checked next.
				i--;

				total++;

				// After each stop, a GC, then finalization, then another GC run before the closing
				// memory reading.
				System.gc();
				System.runFinalization();
				System.gc();
			}
		this.memoryInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(memoryInfo);
		availAfter = this.memoryInfo.availMem / 1048576L;
		long freeSize = availAfter - availBefore;
		// A drop in free memory during the loop is shown as 0 MB rather than a negative number.
		if (freeSize < 0L)
			freeSize = 0L;
		Toast.makeText(this.context,
				total + " " + this.context.getString(R.string.toast_stop_service)
						+ this.context.getString(R.string.toast_recover_mem) + freeSize + " MB",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true when no service is checked, and also for an empty list.
	 */
	public boolean allUnchecked(ArrayList runServices) {
		int unchecked = 0;
		for (int i = 0; i < runServices.size(); i++) {
			if (((RunningServiceItem) runServices.get(i)).getChecked())
				continue;
			unchecked++;
		}
		boolean checked = unchecked == runServices.size() ? true : false;
		return checked;
	}

}
