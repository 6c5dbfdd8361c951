/*
 * Background job that searches questions for the SearchPage's keyword. When results come back, it
 * opens DashiQuestionCenterActivity with the keyword, the list and the question id. It then posts
 * the API's message as a toast and dismisses the loading dialog.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Intent;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;

class QuestionCenterLoader implements Runnable {

	final LoadingDialog dialog;
	final SearchPage activity;

	QuestionCenterLoader(SearchPage activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		QuestionApi catalog = new QuestionApi(activity.context, AppState.deviceId);
		try {
			activity.items = catalog.askQuestion(0, null, activity.keyword, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (activity.items != null && activity.items.size() > 0) {
			Intent intent = new Intent(activity.context, DashiQuestionCenterActivity.class);
			intent.putExtra("key", activity.keyword);
			intent.putExtra("list", (ArrayList) activity.items);
			intent.putExtra("qid", catalog.getQuestionId());
			activity.context.startActivity(intent);
		}

		// The toast and the dismissal run whether or not anything was found or parsing failed.
		activity.postToast(catalog.getMessage());

		dialog.dismiss();
	}
}
