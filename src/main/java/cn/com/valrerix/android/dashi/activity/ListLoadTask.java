/*
 * Worker-thread runnable that loads one batch through the listener and reports the outcome to the
 * owner's handler. Code 2 carries the batch, and code 3 ends loading. The owner's loading flag is
 * true during the run, and every path shown clears it again.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Message;
import android.os.Process;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable used to load content list data.
 * 
 */
class ListLoadTask implements Runnable {

	final BaseDashiListActivity owner;
	final DashiListListener listener;

	ListLoadTask(BaseDashiListActivity page, DashiListListener dashilistlistener) {
		owner = page;
		listener = dashilistlistener;
	}

	@Override
	public void run() {
		owner.loading = true;
		// Background priority, because this runs on a worker thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		List list = (ArrayList) listener.getData();

		// initialPage 0 means PriorityTask found no phone number. In that case a load-more run
		// only reports no_net and skips the status handling.
		if ( owner.loadMore && DaShiActivity1.initialPage == 0) {
			owner.postToast(owner.context.getString(R.string.no_net));
			owner.postSaveResult(owner.context.getString(R.string.no_net));
			owner.loading = false;
		}
		else{
				if (owner.statusCode == 200) {
					if (owner.refreshing) {
						// A refresh of an empty list view, or a zero pageTotal on a normal load,
						// is passed to listener.refresh and sends no message.
						if (owner.listView.getCount() == 0) {
							owner.loading = false;
							listener.refresh();
							return;
						}
					} else if (owner.pageTotal == 0) {
						owner.loading = false;
						listener.refresh();
						return;
					}
					if ( list != null){
						if (list.size() > 0) {
							// currentIndex becomes the batch size. For example, with pageTotal 1
							// and one item, 1 >= 1 sends code 3 before code 2 delivers the batch.
							owner.currentIndex = list.size();
							if (owner.currentIndex >= owner.pageTotal) {
								owner.handler.sendEmptyMessage(3);
							}
							Message message = new Message();
							message.what = 2;
							message.obj = list;
							owner.handler.sendMessage(message);
						} else {
							owner.handler.sendEmptyMessage(3);
						}
					} else {
						owner.handler.sendEmptyMessage(3);
					}
				}else{
					// A non-200 status ends loading, and outside a refresh it also posts the
					// server's message as the result.
					owner.handler.sendEmptyMessage(3);
					if (!owner.refreshing) {
						owner.postSaveResult(owner.message);
					}
				}
				
				owner.loading = false;
		}

	}

}
