/*
 * Sends a new question from a worker thread using the ask activity's askType, flag and
 * versionCode, then reports back through messageHandler. Message 2 goes out only on status 200.
 * Message 1 always follows, after errorMessage has been set so the handler can read it, and the
 * loading dialog is dismissed last.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

class AskSubmitTask implements Runnable {
    final String content;
    final DaShiAskActivity activity;

    AskSubmitTask(DaShiAskActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        QuestionApi api = new QuestionApi(this.activity, AppState.deviceId);
        try {
            api.askQuestion(this.activity.askType, this.activity.flag, this.content, this.activity.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (api.getStatusCode() == 200) {
            this.activity.messageHandler.sendEmptyMessage(2);
        }
        this.activity.errorMessage = api.getMessage();
        this.activity.messageHandler.sendEmptyMessage(1);
        this.activity.loadingDialog.dismiss();
    }
}
