/*
 * Flips the question's hidden state on the server from a worker thread, sending 0 when it is
 * hidden and 1 when it is not, with type 1 and the install time as a string. The local flag
 * changes only on status 200, so a failure leaves it as it was. The toast, message 9 and the
 * dialog dismissal happen in every case.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

class ToggleStatusTask implements Runnable {
    final DaShiQuestionDetailActivity activity;
    final LoadingDialog progressDialog;

    ToggleStatusTask(DaShiQuestionDetailActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        QuestionApi api = new QuestionApi(this.activity, AppState.deviceId);
        try {
            if (this.activity.question.isHidden()) {
                // Concatenating with an empty string turns the numeric install time into the
                // String argument.
                api.setFavorite(1, "" + this.activity.question.getInstallTime(), 0);
            } else {
                api.setFavorite(1, "" + this.activity.question.getInstallTime(), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.sendToastMessage(api.getMessage());
        if (api.getStatusCode() == 200) {
            this.activity.question.setHidden(!this.activity.question.isHidden());
        }
        this.activity.detailHandler.sendEmptyMessage(9);
        this.progressDialog.dismiss();
    }
}
