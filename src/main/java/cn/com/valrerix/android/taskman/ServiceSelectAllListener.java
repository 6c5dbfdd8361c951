/*
 * Mirrors the select-all box onto the static service list, setting every item's checked flag to
 * the box's new state, then redraws the list.
 */
package cn.com.valrerix.android.taskman;

import android.widget.CompoundButton;

import java.util.ArrayList;

class ServiceSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	private final ServiceActivity activity;

	ServiceSelectAllListener(ServiceActivity act) {
		this.activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (RunningServiceItem item : (ArrayList<RunningServiceItem>) ServiceActivity.serviceList) {
				item.setChecked(true);
			}
		} else if (!isChecked || ServiceActivity.serviceList.size() == 0) {
			for (RunningServiceItem item : (ArrayList<RunningServiceItem>) ServiceActivity.serviceList) {
				item.setChecked(false);
			}
		}
		// Any exception from the redraw is ignored, so if the list view's adapter is not a
		// ProcessListAdapter the flags are still set but the rows are not redrawn.
		try {
		((ProcessListAdapter) activity.listView.getAdapter())
				.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
}
