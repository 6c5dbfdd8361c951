/*
 * Sends the user's question text with the activity's tag type, tag key and type id, then acts on
 * the reply. A non-empty answer list opens DashiQuestionCenterActivity with the key, list and qid
 * extras that activity reads. Otherwise a 200 status stores the question, hides the soft input and
 * posts message 2 to listHandler.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class QuestionSearchTask implements Runnable {

	final DaShiQuestionListActivity mContext;
	final LoadingDialog pDialog;
	final String key;

	QuestionSearchTask(DaShiQuestionListActivity ctx, String k,
			LoadingDialog loadDialog) {
		this.mContext = ctx;
		this.key = k;
		this.pDialog = loadDialog;
	}

	@Override
	public void run() {
		List list = null;
		QuestionApi api = new QuestionApi(mContext, AppState.deviceId);
		try {
			list = api.askQuestion(mContext.tagType, mContext.tagKey, key,
					mContext.typeId);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}

		if (list != null && list.size() > 0) {
			Intent intent = new Intent(mContext,
					DashiQuestionCenterActivity.class);
			intent.putExtra("key", key);
			// Cast to ArrayList so the list goes in as a Serializable extra; any other List type
			// would throw here.
			intent.putExtra("list", (ArrayList) list);
			intent.putExtra("qid", api.getQuestionId());
			mContext.startActivity(intent);
		} else if (api.getStatusCode() == 200) {
			mContext.selectedQuestion = api.getQuestion();

			InputMethodManager m = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m
					.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
			mContext.listHandler.sendEmptyMessage(2);
		}
		// Runs on every path; empty messages are dropped by sendToastMessage.
		mContext.sendToastMessage(api.getMessage());
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
}
