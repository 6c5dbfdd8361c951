/*
 * Supplies the sort list page to the base list code. It provides a fresh item list wrapped in a
 * RankListAdapter and sends row clicks to an EmptyItemClickListener. Its refresh sends code 3 and
 * a loading text.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.RankListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;

import java.util.ArrayList;
import java.util.List;

class SortListListener implements DashiListListener {
	final DashiMyInfoTabSortListActivity activity;

	SortListListener(DashiMyInfoTabSortListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
	}

	@Override
	public Object getData() {
		// Nothing is fetched here, so a load through this listener always yields null.
		return null;
	}

	@Override
	public List getItems() {
		return this.activity.itemList;
	}

	@Override
	public ListAdapter getListAdapter() {
		// Each call makes a new list that getItems then returns, so getListAdapter has to be
		// called first.
		this.activity.itemList = new ArrayList();

		RankListAdapter adapter = new RankListAdapter(
				this.activity, this.activity.itemList);
		return adapter;
	}

	@Override
	public void refresh() {
		this.activity.handler.sendEmptyMessage(3);
		this.activity.sendErrorMessage(this.activity.getString(R.string.loading));
	}
}
