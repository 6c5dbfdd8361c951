package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

/**
 * Submits a new question on a worker thread using the activity's askType, flag and versionCode.
 */
class AskSubmitTask implements Runnable {
    final String content;
    final DaShiAskActivity activity;

    AskSubmitTask(DaShiAskActivity paramDaShiAskActivity, String paramString) {
        this.activity = paramDaShiAskActivity;
        this.content = paramString;
    }

    @Override
    public void run() {
        QuestionApi localQuestionApi = new QuestionApi(this.activity, AppState.deviceId);
        try {
            localQuestionApi.askQuestion(this.activity.askType, this.activity.flag, this.content, this.activity.versionCode);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // Message 2 is sent only on success. Message 1 always follows with the server message, so
        // feedback shows in both cases.
        if (localQuestionApi.getStatusCode() == 200) {
            this.activity.messageHandler.sendEmptyMessage(2);
        }
        this.activity.errorMessage = localQuestionApi.getMessage();
        this.activity.messageHandler.sendEmptyMessage(1);
        // The loading dialog is dismissed on every outcome.
        this.activity.loadingDialog.dismiss();
    }
}
