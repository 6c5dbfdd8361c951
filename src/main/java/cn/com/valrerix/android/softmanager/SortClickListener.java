/*
 * Sorts whichever list the activity is showing by size, with flag 2 and ESORTBY_SIZE. It notifies
 * that adapter, closes the popup and relabels the uninstall_cancle_btn button with the size-sort
 * text.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Button;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SortClickListener implements View.OnClickListener {
	final SysAppConstrictListActivity activity;
	final ActionPopup adapter;

	SortClickListener( 
			SysAppConstrictListActivity activity, ActionPopup adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		 // Only the user and system view modes are handled. In any other mode the click does
		 // nothing, and the popup stays open.
		 if (activity.viewMode == activity.viewModeUser) {
			activity.sortList(activity.userAppAdapter.getItems(), 2,
					SortBySizeOrName.ESORTBY_SIZE);
			activity.userAppAdapter.notifyDataSetChanged();
			adapter.dismiss();
			((Button) activity.findViewById(R.id.uninstall_cancle_btn)).setText(R.string.sys_app_sort_by_size);
		} else if (activity.viewMode == activity.viewModeSys) {
			activity.sortList(activity.sysAppAdapter.getItems(), 2,
					SortBySizeOrName.ESORTBY_SIZE);
			activity.sysAppAdapter.notifyDataSetChanged();
			adapter.dismiss();
			((Button) activity.findViewById(R.id.uninstall_cancle_btn)).setText(R.string.sys_app_sort_by_size);
		}

	}

}
