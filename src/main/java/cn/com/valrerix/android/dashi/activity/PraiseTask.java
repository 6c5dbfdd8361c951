/*
 * Sends an up-vote (value 1) for one answer from a worker thread and applies the result to that
 * answer's record. On status 200, the update time rises by one, the duration drops by one if the
 * record was already visible, visible is set true, and the adapter's handler gets message 1.
 * Status 202 shows the already-voted toast.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import org.json.JSONException;

import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

class PraiseTask implements Runnable {
    final PraiseClickListener owner;

    PraiseTask(PraiseClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // The request is stored on the adapter, replacing any earlier one.
        this.owner.adapter.request = new QuestionApi(this.owner.adapter.context, AppState.deviceId);
        try {
            this.owner.adapter.request.voteAnswer(this.owner.adapter.activity.question.getInstallTime(), ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).getStartTime(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.owner.adapter.request.getStatusCode() == 200) {
            ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).setUpdateTime(1L + ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).getUpdateTime());
            // Duration drops only if visible was already true before this vote. For example,
            // update time 5, duration 3 and visible true become 6, 2 and true.
            if (((TaskRecord) this.owner.adapter.items.get(this.owner.position)).getVisible()) {
                ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).setDuration(-1L + ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).getDuration());
            }
            ((TaskRecord) this.owner.adapter.items.get(this.owner.position)).setVisible(true);
            this.owner.adapter.handler.sendEmptyMessage(1);
        } else if (this.owner.adapter.request.getStatusCode() == 202) {
            this.owner.adapter.activity.errorText = this.owner.adapter.activity.getString(R.string.dashi_already_voted);
            this.owner.adapter.activity.sendToastMessage(this.owner.adapter.activity.errorText);
        }
        // Reached after every status, including after a JSONException, so the dialog shown by
        // PraiseClickListener is closed.
        this.owner.adapter.loadingDialog.dismiss();
    }
}
