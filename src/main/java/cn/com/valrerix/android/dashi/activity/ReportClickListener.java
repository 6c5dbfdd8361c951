/*
 * Click handler for an answer-row control. If the vote check passes, it shows a non-cancelable
 * loading dialog and runs AnswerThumbUpRunnable on a new thread; otherwise it shows the
 * cannot-vote-own toast.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.util.LoadingDialog;

class ReportClickListener implements View.OnClickListener {
    final QuestionDetailAdapter adapter;
    final int position;

    ReportClickListener(QuestionDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The action is allowed when getCount is above 0 or the tag id differs from
        // AppState.deviceId. For example, a count of 2 always passes, while a count of 0 with the
        // user's own id is refused.
        if ((((TaskRecord) this.adapter.items.get(this.position)).getCount() > 0) || (((TaskRecord) this.adapter.items.get(this.position)).getTag().id != AppState.deviceId)) {
            // The dialog is stored on the adapter so that the worker can reach it.
            this.adapter.loadingDialog = new LoadingDialog(this.adapter.activity, R.string.dashi_submitting);
            this.adapter.loadingDialog.setCancelable(false);
            this.adapter.loadingDialog.show();
            new Thread(new AnswerThumbUpRunnable(this)).start();
            return;
        }
        this.adapter.activity.errorText = this.adapter.activity.getString(R.string.dashi_cannot_vote_own);
        this.adapter.activity.sendToastMessage(this.adapter.activity.errorText);
    }
}
