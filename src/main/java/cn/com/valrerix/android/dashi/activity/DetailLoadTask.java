/*
 * Fetches a page of answers for the question. When autoLoad is set, it also reloads the question
 * itself and builds a device-info line. It then sets the refreshing flag and the handler message
 * that control whether more answers can be paged in. autoLoad is cleared at the end, so later runs
 * fetch answers only.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

/**
 * Background loader for the question detail screen. It writes its results into fields on the
 * activity and reports progress to the UI through detailHandler messages.
 */
class DetailLoadTask implements Runnable {
    final DaShiQuestionDetailActivity activity;

    DetailLoadTask(DaShiQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QuestionApi api;
        this.activity.loaded = true;
        api = new QuestionApi(this.activity, AppState.deviceId);
        try {
            if (this.activity.question == null) {
                return;
            }
            // The request carries the question's install time, the number of answers already held,
            // and pageSize2. Its result depends on how many answers the activity already has.
            this.activity.comments = api.getAnswers(this.activity.question.getInstallTime(), this.activity.answers.size(), this.activity.pageSize2);
            if (this.activity.autoLoad) {
                // pageIndex2 is reset here and recounted in the loop below. It ends as the number
                // of fetched comments whose getCount key maps to a masters entry with a non-empty
                // tag name.
                this.activity.pageIndex2 = 0;
                this.activity.question = api.getQuestion();
                this.activity.timestamp = api.getUserId();
                if (this.activity.question != null) {
                    // questionId is compared with answers.size() below as the number of answers
                    // expected, and AnswerSubmitTask raises it by one for each posted answer.
                    this.activity.questionId = this.activity.question.getUpdateTime();
                    // sortKey is built in three steps into one line: the model label and value,
                    // the release label and value, then the root label with yes or no, separated
                    // by spaces.
                    this.activity.sortKey = (this.activity.getString(R.string.dashi_label_model) + api.getDeviceModel() + " ");
                    this.activity.sortKey = (this.activity.sortKey + this.activity.getString(R.string.dashi_label_release) + api.getRelease() + " ");
                    this.activity.sortKey = (this.activity.sortKey + this.activity.getString(R.string.dashi_label_root) + (api.isRooted() ? this.activity.getString(R.string.dashi_yes) : this.activity.getString(R.string.dashi_no)));
                    this.activity.postRefreshMessage();
                    if (this.activity.comments != null) {
                        for (int i = 0; i < this.activity.comments.size(); i++) {
                            // Skips comments whose getCount key has no entry in AppState.masters
                            // or whose entry has an empty tag name; only the remaining comments
                            // add to pageIndex2.
                            if ((AppState.masters.get(((TaskRecord) this.activity.comments.get(i)).getCount()) == null) || (TextUtils.isEmpty((AppState.masters.get(((TaskRecord) this.activity.comments.get(i)).getCount())).getTagName()))) {
                                continue;
                            }
                            this.activity.pageIndex2++;
                        }
                    } else {
                        // Message 6 is sent only when the question loaded but no answer list came
                        // back.
                        this.activity.detailHandler.sendEmptyMessage(6);
                    }
                    Intent intent = new Intent();
                    // Result code 200 with the "qid" extra passes the question's install time back
                    // to the caller. QuestionItemClickListener starts this screen with request
                    // code 200.
                    this.activity.setResult(200, intent.putExtra("qid", this.activity.question.getInstallTime()));
                }
                // This status check sits inside the autoLoad branch, so a failed answers-only load
                // raises no toast and no message 7.
                if (api.getStatusCode() != 200) {
                    this.activity.errorText = api.getMessage();
                    this.activity.sendToastMessage(this.activity.errorText);
                    this.activity.detailHandler.sendEmptyMessage(7);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paging stops once the held answers reach questionId: refreshing becomes false and
        // message 2 is sent. For example, with questionId 25, holding 25 answers sends message 2.
        // Holding 20 sends message 1 and sets refreshing true, unless the last page came back
        // shorter than pageSize2, which also ends paging with message 2.
        if (this.activity.answers.size() >= this.activity.questionId) {
            this.activity.refreshing = false;
            this.activity.detailHandler.sendEmptyMessage(2);
        } else {
            this.activity.detailHandler.sendEmptyMessage(1);
            this.activity.refreshing = true;
            if ((this.activity.comments != null) && (this.activity.comments.size() < this.activity.pageSize2)) {
                this.activity.refreshing = false;
                this.activity.detailHandler.sendEmptyMessage(2);
            }
        }
        this.activity.autoLoad = false;
        this.activity.loaded = false;
    }
}
