/*
 * Shows a sort list with no title bar. Each onResume turns auto refresh off and starts a load
 * through SortListListener, which loadList skips if a load is already running.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.LayoutInflater;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

import java.util.List;

public class DashiMyInfoTabSortListActivity extends DashiBaseActivity {

	List itemList;

	@Override
	protected void setContentLayout() {
		this.setContentView(LayoutInflater.from(this).inflate(
				R.layout.sort_list_layout, null));
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setAutoRefresh(false);
		loadList(this, new SortListListener(this));
	}

}
