/*
 * Clears the checked services on click: if none are checked it only toasts, otherwise it runs a
 * new ServiceCleaner over the static service list and then refreshes the available-memory and
 * service-count texts and the list view. Any exception from cleanServices is ignored, so the
 * screen still updates after a partial clean.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.taskman.manager.ServiceCleaner;

class ServiceClearListener implements View.OnClickListener {
	final ServiceActivity activity;

	ServiceClearListener(ServiceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.serviceStore = new ServiceCleaner(activity);
		if (activity.serviceStore.allUnchecked(ServiceActivity.serviceList)) {
			Toast.makeText(activity, R.string.no_item_selected,
					Toast.LENGTH_SHORT).show();
		} else {
			try {
                // clear services.
				activity.serviceStore.cleanServices(ServiceActivity.serviceList);
			} catch (Exception e) {
			}
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activity.activityManager.getMemoryInfo(mi);
			// Whole MB by integer division, e.g. 3,145,728 bytes / 1,048,576 = 3; the value is
			// also kept in the activity's availableMemory field.
			activity.availableMemory = mi.availMem / (1024 * 1024);
			// On this screen runningText shows free memory, memoryText the service count, and
			// countText is the empty-list message.
			activity.runningText.setText(activity
					.getString(R.string.available) + activity.availableMemory + " MB ");
			activity.memoryText.setText(activity
					.getString(R.string.running_service)
					+ ServiceActivity.serviceList.size() + "  ");
			// An empty list hides the list view, shows countText and clears select-all; otherwise
			// the adapter redraws.
			if (ServiceActivity.serviceList.size() == 0) {
				activity.listView.setVisibility(View.GONE);
				activity.countText.setVisibility(View.VISIBLE);
				activity.selectAllBox.setChecked(false);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.countText.setVisibility(View.GONE);
				ProcessListAdapter adapter = (ProcessListAdapter) activity.listView
						.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
	}

}
