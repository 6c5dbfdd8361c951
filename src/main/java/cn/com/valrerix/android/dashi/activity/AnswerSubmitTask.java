/*
 * Posts a new answer to the shown question from a worker thread, then updates the detail
 * activity's shared fields and tells its handler to redraw. On status 200 the returned answer is
 * inserted, questionId is raised by one, and the soft keyboard is toggled. In every case a toast
 * with errorText is sent and the progress dialog is dismissed.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

class AnswerSubmitTask implements Runnable {
    final DaShiQuestionDetailActivity activity;
    final String answer;

    AnswerSubmitTask(DaShiQuestionDetailActivity activity, String answer) {
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public void run() {
        QuestionApi api = new QuestionApi(this.activity, AppState.deviceId);
        try {
            api.answerQuestion(this.activity.question.getDetail().id, this.activity.question.getInstallTime(), this.answer);
            // errorText is set only after answerQuestion returns. If it throws a JSONException,
            // errorText keeps its earlier value, and that value is toasted below.
            this.activity.errorText = api.getMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (api.getStatusCode() == 200) {
            // The answer is inserted at index pageIndex2, which DetailLoadTask computes, rather
            // than appended to the end of answers.
            this.activity.answers.add(this.activity.pageIndex2, api.getAnswer());
            this.activity.questionId = (1 + this.activity.questionId);
            this.activity.detailHandler.sendEmptyMessage(5);
            this.activity.postRefreshMessage();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
        }
        this.activity.sendToastMessage(this.activity.errorText);
        this.activity.progressDialog.dismiss();
    }
}
