/*
 * Supplies the my-answers list page. getListAdapter creates a fresh item list and wraps it in a
 * SoftListAdapter, and getItems returns that same list. getData fetches the user's answers through
 * QuestionApi. Row clicks go to a QuestionOpenClickListener.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.SoftListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class MyAnswerListListener implements DashiListListener {
	final DashiMyInfoTabMyAnswerActivity activity;

	MyAnswerListListener(DashiMyInfoTabMyAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new QuestionOpenClickListener(this));
	}

	@Override
	public Object getData() {
		List answers = null;
		QuestionApi api = new QuestionApi(this.activity,
				AppState.deviceId);
		try {
			// Always requests the first page, DaShiActivity1.initialPage, with the activity's
			// pageSize.
			answers = api.getMyAnswers(
					DaShiActivity1.initialPage, 0, this.activity.pageSize);
			// These assignments run only if getMyAnswers returns normally. On JSONException,
			// currentId, totalCount and keyword keep their old values and null is returned.
			this.activity.currentId = api.getTotal();
			// The status code is stored in totalCount and the message in keyword, next to the
			// total kept in currentId above.
			this.activity.totalCount = api.getStatusCode();
			this.activity.keyword = api.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return answers;
	}

	@Override
	public List getItems() {
		return this.activity.itemList;
	}

	@Override
	public ListAdapter getListAdapter() {
		// Replacing itemList here makes getItems, which loadList calls next, return the adapter's
		// own list.
		this.activity.itemList = new ArrayList();
		SoftListAdapter adapter = new SoftListAdapter(
				this.activity, this.activity.itemList);
		return adapter;
	}

	@Override
	public void refresh() {
		// Sends code 3 to the activity's handler, then passes the loading text to
		// sendErrorMessage.
		this.activity.handler.sendEmptyMessage(3);
		this.activity.sendErrorMessage(this.activity.getString(R.string.loading));
	}
}
