/*
 * List page that first shows apps already held in AppState.appList and then loads its list through
 * a ToolDataListener. Paging, refresh and dividers are turned off, and there are no toolbar
 * buttons.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class CachedListActivity extends BaseDashiListActivity {
	List cachedItems;

	private void loadSharedItems() {
		if ((AppState.appList != null) && (AppState.appList.size() > 0)) {
			List apps = AppState.appList;
			this.cachedItems.addAll(apps);
			// Code 2 matches msgRefresh and is sent only when shared items were added.
			this.handler.sendEmptyMessage(2);
		}
	}

	private void loadData() {
		ToolDataListener dataListener = new ToolDataListener(this);
		loadList(dataListener);
	}

	@Override
	protected DashiSetTitle createTitleSetter() {
		return null;
	}

	@Override
	public void onLoad() {
		// cachedItems is created here rather than at construction, so each onLoad starts from a
		// fresh list. loadSharedItems needs it to be non-null.
		this.cachedItems = new ArrayList();
		setLoadMore(false);
		setCanRefresh(false);
		setRefreshing(true);
		loadSharedItems();
		loadData();
		clearDivider();
	}

	@Override
	public void onBind() {
	}

	public CachedListActivity(Context context) {
		super(context, R.layout.cached_list, null);
	}
}
