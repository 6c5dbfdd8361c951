/*
 * Sorts by name whichever list the activity is showing, user apps or system apps, when clicked. It
 * then redraws that list, closes the popup and relabels the sort button. If viewMode matches
 * neither mode, nothing happens and the popup stays open.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Button;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SortByNameClickListener implements View.OnClickListener {
	
	final SysAppConstrictListActivity activity;
	
	final ActionPopup dialog;
	
	SortByNameClickListener(SysAppConstrictListActivity a, ActionPopup d) {
		activity = a;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		// viewMode picks which adapter's items go to sortList; notifyDataSetChanged afterwards
		// makes the list redraw with the new order.
		if (activity.viewMode == activity.viewModeUser) {
			activity.sortList(activity.userAppAdapter.getItems(), 
					1, SortBySizeOrName.ESORTBY_NAME);
			activity.userAppAdapter.notifyDataSetChanged();
			dialog.dismiss();
			((Button)activity.findViewById(R.id.action_sort)).setText(R.string.sort_by_name);
		} else if (activity.viewMode == activity.viewModeSys) {
			activity.sortList(activity.sysAppAdapter.getItems(), 
					1, SortBySizeOrName.ESORTBY_NAME);
			activity.sysAppAdapter.notifyDataSetChanged();
			dialog.dismiss();
			((Button)activity.findViewById(R.id.action_sort)).setText(R.string.sort_by_name);
		}
	}
}
