/*
 * Re-sorts the Uninstaller list by name, passing flag 1 with ESORTBY_NAME, and refreshes the
 * adapter. It closes the popup, restarts icon loading for the new order and changes the summary
 * label to show name sorting.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SortByNameListener implements View.OnClickListener {

	final Uninstaller uninstaller;
	final ActionPopup adapter;

	SortByNameListener(Uninstaller uninstaller, ActionPopup adapter) {
		this.uninstaller = uninstaller;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		uninstaller.sortList(uninstaller.adapter.getItems(), 1, SortByTimeSizeName.ESORTBY_NAME);
		uninstaller.adapter.refresh();
		adapter.dismiss();
		
		// Any running icon task is cancelled before a new one is stored, so only the newest task
		// is tracked in scanTask.
		if(uninstaller.scanTask!=null){
			uninstaller.scanTask.cancel(true);
		}
		
		uninstaller.scanTask = new AppIconLoadTask(uninstaller);
		uninstaller.scanTask.execute();

		// The label is looked up inside the ll_summary layout, not from the activity root.
		LinearLayout ll = (LinearLayout) uninstaller.findViewById(R.id.ll_summary);
		TextView tv = (TextView) ll.findViewById(R.id.textView_all);
		tv.setText(R.string.sort_by_name);
		
	}

}
