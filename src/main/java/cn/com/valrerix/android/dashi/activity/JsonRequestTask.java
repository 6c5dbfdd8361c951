/*
 * Worker-thread runnable that sends the trimmed input text as the answer to the current question
 * id. The answer dialog is closed only on status 200. The server's message is always toasted and
 * the progress dialog is always dismissed.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

/**
 * Asynchronous task send data to the server.
 *
 */
class JsonRequestTask implements Runnable {

	final QuestionSubmitClickListener owner;
	final LoadingDialog progressDialog;

	JsonRequestTask(QuestionSubmitClickListener listener, LoadingDialog e) {
		owner = listener;
		progressDialog = e;
	}

	@Override
	public void run() {
		QuestionApi questionapi = new QuestionApi(owner.centerActivity, AppState.deviceId);
		// A JSONException is only printed, so the status check and the dismissal below still run.
		try {
			questionapi.answerQuestion(AppState.deviceId, owner.centerActivity.questionId, owner.inputText.getText().toString().trim());
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		if (questionapi.getStatusCode() == 200) {
			owner.dialog.dismiss();
		}
		owner.centerActivity.sendToastMessage(questionapi.getMessage());
		progressDialog.dismiss();
	}

}
