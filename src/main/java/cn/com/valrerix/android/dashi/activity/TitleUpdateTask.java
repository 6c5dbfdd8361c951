/*
 * Sends the edited text as the question's new content from a worker thread. On status 200 it
 * stores the text in the activity's sortOrder and sends detailHandler message 8. The server
 * message is always toasted and the dialog dismissed.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

class TitleUpdateTask implements Runnable {
    final TitleEditClickListener owner;
    final LoadingDialog progressDialog;

    TitleUpdateTask(TitleEditClickListener listener, LoadingDialog progressDialog) {
        this.owner = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        QuestionApi api = new QuestionApi(this.owner.activity, AppState.deviceId);
        try {
            api.modifyQuestion(this.owner.activity.question.getInstallTime(), this.owner.editText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (api.getStatusCode() == 200) {
            // The text is read from editText again rather than reused from the request, so the two
            // match only if the field has not changed in the meantime.
            this.owner.activity.sortOrder = this.owner.editText.getText().toString();
            this.owner.activity.detailHandler.sendEmptyMessage(8);
        }
        this.owner.activity.sendToastMessage(api.getMessage());
        this.progressDialog.dismiss();
    }
}
