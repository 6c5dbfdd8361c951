/*
 * Loads question counts for the soft activity's appList in the background, stores two counters
 * from the response on the activity, then redraws the list on the UI thread. isLoading is set to
 * true when the work starts.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.AsyncTask;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.adapter.SimpleItemAdapter;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

class SoftLoadTask extends AsyncTask<Void, Void, Void> {
	final DaShiSoftActivity softActivity;

	SoftLoadTask(DaShiSoftActivity activity) {
		this.softActivity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// This is set from the background thread before the request.
		this.softActivity.isLoading = true;
		try {
			QuestionApi api = new QuestionApi(this.softActivity, AppState.deviceId);
			api.loadPackageQuestionCounts(this.softActivity.appList);
			this.softActivity.lastLoadTime = api.getAnswerCount();
			this.softActivity.loadStartTime = api.getQuestionCount();
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * AsyncTask runs this on the UI thread after doInBackground returns, whether or not the
	 * request failed. The cast requires the list's adapter to be a SimpleItemAdapter.
	 */
	@Override
	protected void onPostExecute(Void result) {
		((SimpleItemAdapter) this.softActivity.listView.getAdapter()).notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
