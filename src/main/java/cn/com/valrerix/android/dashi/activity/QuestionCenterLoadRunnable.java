/*
 * Sends a search-status update for the question center's current questionId on a worker thread. It
 * then reports the server message as a toast, hides loading views through the activity's handler
 * and closes the loading dialog.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

class QuestionCenterLoadRunnable implements Runnable {
	final DashiQuestionCenterActivity centerActivity;
	/**
	 * This is passed unchanged as the first argument of setSearchStatus.
	 */
	final boolean isRefresh;
	final LoadingDialog loadingDialog;

	QuestionCenterLoadRunnable(DashiQuestionCenterActivity activity, boolean refresh, LoadingDialog proDialog) {
		this.centerActivity = activity;
		this.isRefresh = refresh;
		this.loadingDialog = proDialog;
	}

	@Override
	public void run() {
		QuestionApi api = new QuestionApi(this.centerActivity, AppState.deviceId);
		try {
			// The id is sent as a string, built by appending an empty string.
			api.setSearchStatus(this.isRefresh, this.centerActivity.questionId + "", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.centerActivity.sendToastMessage(api.getMessage());
		// The view change is posted to the handler because this runs off the UI thread. The dialog
		// is dismissed after the post, on every path.
		this.centerActivity.handler.post(new HideLoadingRunnable(this));
		this.loadingDialog.dismiss();
	}
}
