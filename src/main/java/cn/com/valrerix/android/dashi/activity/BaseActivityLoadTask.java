/*
 * Background job that fetches a batch from a DashiListListener and reports to the activity's
 * handler with numbered messages: 2 carries the batch and 3 stops loading. The activity's loading
 * flag is true while the job runs and is reset on each normal exit. pageIndex is written here for
 * the activity to read.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Message;
import android.os.Process;

import cn.com.valrerix.android.dashi.interfacer.DashiListListener;

import java.util.ArrayList;

class BaseActivityLoadTask implements Runnable {

	final DashiListListener listener;
	final DashiBaseActivity activity;

	BaseActivityLoadTask(DashiBaseActivity activity, DashiListListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		activity.loading = true;
		// Lowers this thread's priority so the fetch competes less with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		ArrayList items = (ArrayList) listener.getData();

		// The error branch runs only when autoRefresh is on and DaShiActivity1.initialPage is 0.
		// The fetched items are not used in that case.
		if (activity.autoRefresh && DaShiActivity1.initialPage == 0) {
			activity.sendToastMessage(activity.getString(R.string.error_title));
			activity.sendErrorMessage(activity.getString(R.string.error_title));
			activity.loading = false;

		} else {
			// Only a totalCount of exactly 200 lets the batch through. Any other value stops
			// loading and, unless finished is set, reports keyword as the error text.
			if (activity.totalCount == 200) {
				// With finished set and no rows yet, or with finished unset and currentId 0, the
				// listener is asked to refresh and the run ends without posting the batch.
				if (activity.finished) {
					if (activity.listView.getCount() == 0) {
						listener.refresh();
						activity.loading = false;
						return;
					}
				} else {
					if (activity.currentId == 0) {
						listener.refresh();
						activity.loading = false;
						return;
					}
				}

				if (activity.currentId == 0) {
					activity.handler.sendEmptyMessage(3);
				}

				if (items != null) {
					// For example, 10 items with currentId 10 sends 3 before the message carrying
					// the batch.
					activity.pageIndex = items.size();
					if (activity.pageIndex >= activity.currentId) {
						activity.handler.sendEmptyMessage(3);
					}

					Message message = new Message();
					message.what = 2;
					message.obj = items;
					activity.handler.sendMessage(message);
				} else {
					activity.handler.sendEmptyMessage(3);
				}
			} else {
				activity.handler.sendEmptyMessage(3);
				if (!activity.finished) {
					activity.sendErrorMessage(activity.keyword);
				}
			}

			activity.loading = false;
		}
	}
}
