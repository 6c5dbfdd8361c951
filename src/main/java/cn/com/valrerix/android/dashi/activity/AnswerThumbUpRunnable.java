/*
 * Casts a vote on the answer at holder.position from a worker thread, then updates that list item
 * according to the server's status code. It replaces the adapter's shared request field with a new
 * QuestionApi on each run. On status 200 it edits the TaskRecord and signals the adapter's
 * handler. On status 202 it shows an already-voted toast. The loading dialog is closed at the end
 * of every run.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import org.json.JSONException;

import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

class AnswerThumbUpRunnable implements Runnable {
	final ReportClickListener holder;

	AnswerThumbUpRunnable(ReportClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.adapter.request = new QuestionApi(holder.adapter.context, AppState.deviceId);
		try {
			// The question comes from the activity's install time and the answer from the item's
			// start time. A JSONException is only logged, so the status checks below still run.
			holder.adapter.request.voteAnswer(holder.adapter.activity.question.getInstallTime(), ((TaskRecord) holder.adapter.items.get(holder.position)).getStartTime(), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any status other than 200 or 202 leaves the item and the toast untouched; only the
		// dialog is dismissed.
		if (holder.adapter.request.getStatusCode() == 200) {
			((TaskRecord) holder.adapter.items.get(holder.position)).setDuration(1L + ((TaskRecord) holder.adapter.items.get(holder.position)).getDuration());
			// Duration always rises by one (4 becomes 5). Update time drops by one (7 becomes 6)
			// only when the item was already visible. Visible always ends true.
			if (((TaskRecord) holder.adapter.items.get(holder.position)).getVisible())
				((TaskRecord) holder.adapter.items.get(holder.position)).setUpdateTime(((TaskRecord) holder.adapter.items.get(holder.position)).getUpdateTime() - 1L);
			((TaskRecord) holder.adapter.items.get(holder.position)).setVisible(true);
			// This is sent through the handler because the item changes must reach the list from
			// this worker thread.
			holder.adapter.handler.sendEmptyMessage(1);
		} else if (holder.adapter.request.getStatusCode() == 202) {
			holder.adapter.activity.errorText = holder.adapter.activity.getString(R.string.dashi_already_voted);
			holder.adapter.activity.sendToastMessage(holder.adapter.activity.errorText);
		}
		// This also runs after a failed request, so the dialog never stays open.
		holder.adapter.loadingDialog.dismiss();
	}
}
