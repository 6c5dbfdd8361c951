/*
 * Data source for the ranking tab. getData fetches the ranking map and copies the status code and
 * message onto the owner. It returns list 0 for the main list, and sends message 1 to handler6 so
 * the other lists are bound on the UI thread. getListAdapter wraps the owner's dataList in mode 1.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.PointRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Callbacks for the leaderboard data.
 *
 */
class ListDataListener implements DashiListListener {

	final MyInfoTabView owner;

	ListDataListener(MyInfoTabView view) {
		owner = view;
	}

	@Override
	public void bindListView(ListView listview) {
	}

	@Override
	public List getItems() {
		return owner.dataList;
	}

	@Override
	public ListAdapter getListAdapter() {
		// Created lazily so the adapter never receives a null list.
		if (owner.dataList == null) {
			owner.dataList = new ArrayList();
		}
		return new AnswerListAdapter(owner, owner.context, owner.dataList, 1);
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object getData() {
		PointRequest pointrequest = new PointRequest(owner.context, AppState.deviceId);
		List list = null;
		try {
			owner.dataMap = pointrequest.fetchRanking(0, 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The total is fixed at 1, so the ranking is treated as a single page.
		owner.pageTotal = 1;
		owner.statusCode = pointrequest.getStatusCode();
		owner.message = pointrequest.getMessage();
		// When the fetch failed and the map is null, nothing is sent and null is returned.
		if (owner.dataMap != null) {
			list = (List) owner.dataMap.get(Integer.valueOf(0));
			owner.handler6.sendEmptyMessage(1);
		}
		return list;
	}

}
