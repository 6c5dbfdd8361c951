/*
 * Sends a search-status update for the search activity's questionId on a worker thread. It then
 * toasts the server message, posts SearchHideLoadingRunnable to the activity's handler and
 * dismisses the loading dialog.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

class SearchLoadRunnable implements Runnable {
	final DashiSearchActivity searchActivity;
	final boolean refresh;
	final LoadingDialog loadingDialog;

	SearchLoadRunnable(DashiSearchActivity activity, boolean refresh, LoadingDialog loadingDialog) {
		this.searchActivity = activity;
		this.refresh = refresh;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void run() {
		QuestionApi api = new QuestionApi(this.searchActivity, AppState.deviceId);
		try {
			// questionId is set by SearchListListener.getData only when searchType is 3. Otherwise
			// the value sent here is whatever the field held before.
			api.setSearchStatus(this.refresh, this.searchActivity.questionId + "", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.searchActivity.sendToastMessage(api.getMessage());
		this.searchActivity.handler.post(new SearchHideLoadingRunnable(this));
		// The dialog is dismissed after the hide task is posted, and also after a JSONException.
		this.loadingDialog.dismiss();
	}
}
