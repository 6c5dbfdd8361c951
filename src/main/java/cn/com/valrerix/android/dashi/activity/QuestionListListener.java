/*
 * Feeds DaShiQuestionListActivity's question list. getData calls QuestionApi.getTagQuestions with
 * the activity's tag type, page size, type id and default tab, then copies the API's total, status
 * code and message into the activity fields. The items and adapter are the activity's own
 * questions and listAdapter, and row clicks go to a ListItemClickListener.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.List;

import org.json.JSONException;

class QuestionListListener implements DashiListListener {

	final DaShiQuestionListActivity mContext;

	QuestionListListener(DaShiQuestionListActivity activity) {
		this.mContext = activity;
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	public Object getData() {
		QuestionApi api = new QuestionApi(mContext, AppState.deviceId);
		List retList = null;
		try {
			// The tag argument depends on tagType: 0 sends "0", 1 and 4 send tagId as text, 2
			// sends the Category package name, and any other type skips getTagQuestions and
			// returns null.
			switch (mContext.tagType) {
			case 0:
				retList = api.getTagQuestions(mContext.tagType, "0", 0,
						mContext.pageSize, mContext.typeId,
						DaShiQuestionListActivity.defaultTabIndex);
				break;
			case 1:
				retList = api.getTagQuestions(mContext.tagType, mContext.tagId
						+ "", 0, mContext.pageSize, mContext.typeId,
						DaShiQuestionListActivity.defaultTabIndex);
				break;
			case 2:
				retList = api
						.getTagQuestions(
								mContext.tagType,
								mContext.Category.getPackageName(),
								0,
								mContext.pageSize,
								mContext.typeId,
								DaShiQuestionListActivity.defaultTabIndex);

				break;
			case 4:
				retList = api.getTagQuestions(mContext.tagType, mContext.tagId
						+ "", 0, mContext.pageSize, mContext.typeId,
						DaShiQuestionListActivity.defaultTabIndex);
				break;
			default:
				retList = null;
				break;
			}
			mContext.currentId = api.getTotal();
			mContext.totalCount = api.getStatusCode();
			mContext.keyword = api.getMessage();
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed, and retList is returned; it is null
			// unless the request had already returned.
			e.printStackTrace();
		}
		return retList;
	}

	@Override
	public List getItems() {
		return mContext.questions;
	}

	@Override
	public ListAdapter getListAdapter() {
		return mContext.listAdapter;
	}

	@Override
	public void refresh() {
		mContext.handler.sendEmptyMessage(mContext.updateMessage);
		mContext.sendErrorMessage(mContext.getString(R.string.i_su_ying_gai_de_rua1));
	}

}
