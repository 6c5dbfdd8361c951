/*
 * Returns the installer to its local list in mode 1 when clicked: it shows the tab bars, hides the
 * search bar and back button, and attaches localAdapter again. The list is re-sorted by install
 * state only when sortState differs from sortByState. In that case the unfinished rows in the
 * visible range are parsed, the adapter is refreshed and the count is updated; otherwise the list
 * is shown as it was. It then closes the popup, toggles the empty-result text and restores the
 * installer title.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

class ApkInstallerTabListener implements View.OnClickListener {

	final ApkInstaller installer;
	final ActionPopup dialog;
	final TextView statusView;
	
	ApkInstallerTabListener(ApkInstaller i, ActionPopup d, TextView t) {
		installer = i;
		dialog = d;
		statusView = t;
	}
	
	@Override
	public void onClick(View v) {
		installer.currentMode = 1;
		installer.searchBar.setVisibility(View.GONE);
		installer.backButton.setVisibility(View.GONE);
		installer.tabButtons.setVisibility(View.VISIBLE);
		installer.tabBar.setVisibility(View.VISIBLE);

		installer.backBar.setVisibility(View.VISIBLE);

		installer.setListAdapter(installer.localAdapter);
		
		// sortState is set before sorting, so a second click while the state sort is current skips
		// the sort and the parsing.
		if (installer.sortState != installer.sortByState) {
			installer.sortState = installer.sortByState;
			installer.sortList(installer.localAdapter.getItems(), 
					3, ApkSortMode.ESORTBY_STATE);
			// 处理当前可见范围内未完成的条目
			for (int i = installer.getListView().getFirstVisiblePosition(), 
					end = installer.getListView().getLastVisiblePosition(); i <= end; i++) {
				// Only rows from the first to the last visible position are parsed here;
				// unfinished items off screen stay unparsed by this step.
				AppItem item = (AppItem) installer.localAdapter.getItem(i);
				if (!item.isFinished()) {
					installer.parseApkInfo(item);
				}
			}
			installer.localAdapter.refresh();
			installer.countText.setText(installer.getString(R.string.count_install, 
					installer.localAdapter.getCount()));
		}
		
		dialog.dismiss();
		// statusView reflects the local adapter's size whether or not a sort ran.
		if (installer.localAdapter.getCount() > 0) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setText(R.string.no_result_match);
			statusView.setVisibility(View.VISIBLE);
		}	
		LinearLayout topStatusBar = 
				(LinearLayout)installer.findViewById(R.id.top_status_bar);
		TextView title = (TextView)topStatusBar.findViewById(R.id.bar_title);
		title.setText(R.string.title_activity_apk_installer);
	}

}
