/*
 * Data source for the category list. getData loads the categories and copies the status code and
 * message onto the owner. getListAdapter wraps the owner's cachedItems in a TagsAdapter, and
 * bindListView and refresh do nothing.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.TagsAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.List;

import org.json.JSONException;

class ToolDataListener implements DashiListListener {

	final CachedListActivity owner;

	ToolDataListener(cn.com.valrerix.android.dashi.activity.CachedListActivity cachedlistactivity) {
		owner = cachedlistactivity;
	}

	@Override
	public void bindListView(ListView listview) {
	}

	@Override
	public List getItems() {
		return owner.cachedItems;
	}

	@Override
	public ListAdapter getListAdapter() {
		return new TagsAdapter(owner.context, owner.cachedItems);
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object getData() {
		QuestionApi questionapi = new QuestionApi(owner.context, AppState.deviceId);
		List list = null;
		// A JSONException leaves list null, and the status and message are still copied below.
		try {
			list = questionapi.loadCategories();
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		// The total is fixed at 1, so the categories come as one page.
		owner.pageTotal = 1;
		owner.statusCode = questionapi.getStatusCode();
		owner.message = questionapi.getMessage();
		return list;
	}

}
