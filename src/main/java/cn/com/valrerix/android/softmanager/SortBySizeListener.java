/*
 * Re-sorts the Uninstaller list by size, passing flag 2 with ESORTBY_SIZE, and refreshes the
 * adapter. It closes the popup, cancels and restarts AppIconLoadTask, and sets the summary label
 * to the size-sort text.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SortBySizeListener implements View.OnClickListener {

	final Uninstaller uninstaller;
	final ActionPopup adapter;

	SortBySizeListener(Uninstaller uninstaller, ActionPopup adapter) {
		this.uninstaller = uninstaller;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		uninstaller.sortList(uninstaller.adapter.getItems(), 2, SortByTimeSizeName.ESORTBY_SIZE);
		uninstaller.adapter.refresh();
		adapter.dismiss();
		
		// Cancelling the old task first keeps scanTask pointing at the single task that matches
		// the new order.
		if(uninstaller.scanTask!=null){
			uninstaller.scanTask.cancel(true);
		}
		uninstaller.scanTask = new AppIconLoadTask(uninstaller);
		uninstaller.scanTask.execute();
		
		LinearLayout ll = (LinearLayout) uninstaller.findViewById(R.id.ll_summary);
		TextView tv = (TextView) ll.findViewById(R.id.textView_all);
		tv.setText(R.string.sort_by_size);
		
	}

}
