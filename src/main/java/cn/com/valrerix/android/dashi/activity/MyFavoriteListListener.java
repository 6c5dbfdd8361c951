/*
 * Supplies the favorites screen's list to the shared list machinery. It gives the adapter, the
 * item list, a click handler, a network fetch and the empty-state action. getListAdapter creates a
 * fresh itemList on the activity, and getItems returns that same list, so getItems reflects the
 * adapter only after getListAdapter has run. getData fetches the first page of favorites, sized by
 * the activity's pageSize.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.CardListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class MyFavoriteListListener implements DashiListListener {
	final DashiMyInfoTabMyFavaryteActivity favoriteActivity;

	MyFavoriteListListener(DashiMyInfoTabMyFavaryteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public ListAdapter getListAdapter() {
		// A new list replaces the old one on every call. The adapter and getItems share it from
		// here on.
		this.favoriteActivity.itemList = new ArrayList();
		return new CardListAdapter(this.favoriteActivity, this.favoriteActivity.itemList);
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new ListItemOpenListener(this));
	}

	@Override
	public List getItems() {
		return this.favoriteActivity.itemList;
	}

	@Override
	public Object getData() {
		QuestionApi api = new QuestionApi(this.favoriteActivity, AppState.deviceId);
		List list = null;
		// On JSONException the method returns null, and the activity field updates later in the
		// try are skipped.
		try {
			list = api.getFavorites(1, 0, this.favoriteActivity.pageSize);
			this.favoriteActivity.currentId = api.getTotal();
			this.favoriteActivity.totalCount = api.getStatusCode();
			this.favoriteActivity.keyword = api.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public void refresh() {
		// When no favorites load, message 3 goes to the activity's handler and the empty-favorites
		// text is shown as the error message.
		this.favoriteActivity.handler.sendEmptyMessage(3);
		this.favoriteActivity.sendErrorMessage(this.favoriteActivity.getString(R.string.dashi_empty_favorites));
	}
}
