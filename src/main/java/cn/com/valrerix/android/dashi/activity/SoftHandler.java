/*
 * UI-thread handler that drives the app list screen through message codes. Code 1 redraws the
 * list, dismisses the loading dialog, then queues 3 and 2. Code 3 shows the app count, and code 2
 * starts LoadAppInfoTask, plus SoftLoadTask when allowed. Code 4 shows the sync times, and code 5
 * only redraws.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.adapter.SimpleItemAdapter;

class SoftHandler extends Handler {

	final DaShiSoftActivity owner;

	SoftHandler(DaShiSoftActivity dashisoftactivity) {
		super();
		owner = dashisoftactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			((TextView) owner.findViewById(R.id.refresh_data_info))
					.setText((new StringBuilder(String.valueOf(owner.getString(R.string.sync_data_period)))).append(owner.loadStartTime)
							.append(owner.getString(R.string.sync_data_period_foot))
							.append(owner.lastLoadTime).toString());
			break;

		case 3:
			((TextView) owner.findViewById(R.id.tv_list_info)).setText(owner.getString(R.string.detail_data_sum, Integer.valueOf(owner.appList.size())));
			break;		

		case 1:
			((SimpleItemAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
			owner.loadingDialog.dismiss();
			// Queued in this order, so the count label is updated before the info tasks start.
			owner.handler.sendEmptyMessage(3);
			owner.handler.sendEmptyMessage(2);
			break;

		case 2:
			owner.loadTask = new LoadAppInfoTask(owner);
			owner.loadTask.execute(new Void[0]);
			// SoftLoadTask runs only when initialPage is 1 (a phone number was found) and the
			// activity is not already loading.
			if (DaShiActivity1.initialPage == 1 && !owner.isLoading) {
				(new SoftLoadTask(owner)).execute(new Void[0]);
			}
			break;

		case 5:
			((SimpleItemAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
			break;
		}
		super.handleMessage(message);
	}

}
