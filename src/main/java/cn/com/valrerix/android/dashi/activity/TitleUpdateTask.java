package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

class TitleUpdateTask implements Runnable {
    final TitleEditClickListener owner;
    final LoadingDialog progressDialog;

    TitleUpdateTask(TitleEditClickListener paramTitleEditClickListener, LoadingDialog paramLoadingDialog) {
        this.owner = paramTitleEditClickListener;
        this.progressDialog = paramLoadingDialog;
    }

    @Override
    public void run() {
        // Sends the edited text as the question's new title.
        QuestionApi localQuestionApi = new QuestionApi(this.owner.activity, AppState.deviceId);
        try {
            localQuestionApi.modifyQuestion(this.owner.activity.question.getInstallTime(), this.owner.editText.getText().toString());
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        if (localQuestionApi.getStatusCode() == 200) {
            // sortOrder is updated and message 8 sent only on a 200. The text is read from the
            // EditText again at this point.
            this.owner.activity.sortOrder = this.owner.editText.getText().toString();
            this.owner.activity.handler2.sendEmptyMessage(8);
        }
        // The toast and dismissal happen whatever the status.
        this.owner.activity.sendToastMessage(localQuestionApi.getMessage());
        this.progressDialog.dismiss();
    }
}
