/*
 * Ends the checked processes in a list of ProcessInfo and reports how much memory that freed.
 * killProcesses reads available memory in MB before and after the loop. Each checked entry not in
 * the sift table is ended through restartPackage and killProcess and removed from the caller's
 * list, so the caller sees the list shrink. allUnchecked lets a caller test first whether anything
 * is selected.
 */
package cn.com.valrerix.android.taskman.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import cn.com.valrerix.android.taskman.ProcessInfo;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.ArrayList;

/*
 * 进程清理器，结束选中的进程并提示回收的内存
 */
public class ProcessKiller {
	private Context context;
	private SiftListStore siftStore;
	private ActivityManager activityManager;
	private ActivityManager.MemoryInfo memoryInfo;
	private long availBefore;
	private long availAfter;

	public ProcessKiller(Context context) {
		this.activityManager = ((ActivityManager) context.getSystemService("activity"));
		this.context = context;
		this.siftStore = new SiftListStore(this.context);
	}

	public void killProcesses(ArrayList runProcesses) {
		this.memoryInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(memoryInfo);
		// Dividing by 1048576 bytes per MB gives whole megabytes, so the difference below is also
		// in MB.
		availBefore = this.memoryInfo.availMem / 1048576L;
		int count = 0;
		for (int i = 0; i < runProcesses.size(); i++) {

			// Each entry's checked flag must be non-null, because it is unboxed here.
			if (((ProcessInfo) runProcesses.get(i)).isChecked().booleanValue()) {
				String packageName = ((ProcessInfo) runProcesses.get(i)).getPackageName();
				Integer pid = ((ProcessInfo) runProcesses.get(i)).getPid();

				if (siftStore.isSiftPackage(packageName)) {
					Toast.makeText(this.context, R.string.toast_sift_process, Toast.LENGTH_SHORT).show();
					// A checked package found in the whitelist is skipped, and the loop goes on
					// with the entries after it.
					continue;
				}
				this.activityManager.restartPackage(packageName);
				android.os.Process.killProcess(pid.intValue());
				// Removing index i shifts the next entry into i, so i-- makes the loop visit it.
				// For example, removing entry 2 of 5 moves the old entry 3 to index 2.
				runProcesses.remove(i);

				i--;
				count++;
			}
		}
		memoryInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(memoryInfo);
		availAfter = this.memoryInfo.availMem / 1048576L;
		long recoverSize = availAfter - availBefore;
		// Free memory can fall during the loop, so a negative difference is shown as 0 MB.
		if (recoverSize < 0L)
			recoverSize = 0L;
		Toast.makeText(this.context,
				count + " " + this.context.getString(R.string.toast_stop_process)
						+ this.context.getString(R.string.toast_recover_mem) + recoverSize + " MB",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true when no entry is checked, and also for an empty list, since 0 unchecked equals
	 * a size of 0.
	 */
	public boolean allUnchecked(ArrayList runProcesses) {
		int unChecked = 0;
		for (int i = 0; i < runProcesses.size(); i++) {
			if (((ProcessInfo) runProcesses.get(i)).isChecked().booleanValue())
				continue;
			unChecked++;
		}

		boolean isCheck = unChecked == runProcesses.size() ? true : false;
		return isCheck;
	}
}
