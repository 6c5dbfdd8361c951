/*
 * Supplies the search screen's list to the shared list machinery. It runs a network search for the
 * activity's keyword and type, and copies side results into activity fields. When the search
 * returns tags, it signals handler4. getData returns the result list instead of adding to
 * resultList; getItems and the adapter both use the activity's existing resultList.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.DashiDetailAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.List;

import org.json.JSONException;

/**
 * Runs searchKeyword searches and fills resultList.
 */
class SearchListListener implements DashiListListener {
	final DashiSearchActivity searchActivity;

	SearchListListener(DashiSearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new ItemSelectListener(this));
	}

	@Override
	public List getItems() {
		return this.searchActivity.resultList;
	}

	@Override
	public ListAdapter getListAdapter() {
		// A new adapter is built on each call with the keyword and type current at that moment.
		return new DashiDetailAdapter(this.searchActivity, this.searchActivity.resultList, this.searchActivity.searchKeyword, 1, this.searchActivity.searchType);
	}

	@Override
	public void refresh() {
		this.searchActivity.handler.sendEmptyMessage(3);
		// Besides the handler message and the no-result text, a HideViewTask is posted to hide a
		// view for the empty state.
		this.searchActivity.handler.post(new HideViewTask(this));
		this.searchActivity.sendErrorMessage(this.searchActivity.getString(R.string.dashi_no_search_result, new Object[] { this.searchActivity.searchKeyword }));
	}

	@Override
	public Object getData() {
		QuestionApi api = new QuestionApi(this.searchActivity, AppState.deviceId);
		List list = null;
		try {
			list = api.searchQuestions(this.searchActivity.searchKeyword, 0, this.searchActivity.pageSize, 1, this.searchActivity.searchType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These lines sit outside the try, so they run even after a JSONException, with whatever
		// values the api then holds.
		this.searchActivity.currentId = api.getTotal();
		this.searchActivity.totalCount = api.getStatusCode();
		this.searchActivity.keyword = api.getMessage();
		// questionId is overwritten only for search type 3. For other types it keeps its earlier
		// value, which SearchLoadRunnable sends as the id.
		if (this.searchActivity.searchType == 3)
			this.searchActivity.questionId = api.getCheatSid();
		this.searchActivity.extraList = api.getTags();
		// Both checks are needed. A null tag list or an empty one (size 0) sends no message, so
		// handler4 fires only for at least one tag.
		if ((this.searchActivity.extraList != null) && (this.searchActivity.extraList.size() > 0))
			this.searchActivity.handler4.sendEmptyMessage(1);

		return list;
	}
}
