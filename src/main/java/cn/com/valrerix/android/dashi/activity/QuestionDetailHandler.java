/*
 * Applies the question detail activity's UI updates on the handler's thread, keyed by message
 * code. Codes 1, 2 and 5 drive the answer list. 1 moves newly loaded comments into the answers and
 * restarts loading, 2 stops loading, and 5 refreshes the list, empties the input and hides both
 * loading views. Code 3 fills the question header and then sends 9 through detailHandler. 6 and 7
 * show the bottom bar with a loading or an error text, 8 sets the reply count, and 9 shows the
 * collect button styled by isHidden.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.dashi.util.TimeUtils;

class QuestionDetailHandler extends Handler {
	final DaShiQuestionDetailActivity activity;

	QuestionDetailHandler(DaShiQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// comments is a staging list: its items are appended to answers and then cleared, so
			// the next batch does not add them twice. When comments is null, only the list refresh
			// runs.
			if (this.activity.comments != null) {
				this.activity.answers.addAll(this.activity.comments);
				this.activity.comments.clear();
				this.activity.findViewById(R.id.question_answer_loading)
						.setVisibility(View.GONE);
			}

			this.activity.answerList.getAdapter().notifyDataSetChanged();
			this.activity.answerList.getAdapter().startLoading();
			break;
		case 2:
			this.activity.answerList.getAdapter().stopLoading();
			this.activity.answerList.getAdapter().notifyDataSetChanged();
			break;
		case 3:
			// A null or empty name skips the tag label and the title, but the date and id below
			// are set anyway.
			if (!TextUtils.isEmpty(this.activity.question.getName())) {

				if (this.activity.question.getDetail() != null)
					((TextView) this.activity.findViewById(R.id.tag_view))
							.setText(
									this.activity.question.getDetail().name + ":");
				this.activity.titleView.setText(HtmlUtils
						.toHtml(this.activity.question.getName()));

			}

			// The date shows getDataSize formatted as a time relative to the activity's timestamp.
			this.activity.dateView.setText(TimeUtils.formatRelativeTime(
					this.activity, this.activity.question.getDataSize(),
					this.activity.timestamp));

			((TextView) this.activity.findViewById(R.id.answer_item_title))
					.setText(this.activity.getString(
							R.string.question_detail_id,
							new Object[] { Long.valueOf(this.activity.questionId) }));
			((TextView) this.activity.findViewById(R.id.answer_item_title))
					.setVisibility(View.VISIBLE);
			// This message goes through detailHandler, not through this handler.
			this.activity.detailHandler.sendEmptyMessage(9);

			this.activity.authorView.setText(this.activity.sortKey);
			if (this.activity.question.getDetail() != null) {
				// On the user's own question the answer button shows a different hint.
				if (this.activity.question.getDetail().id == AppState.deviceId) {
					((Button) this.activity.findViewById(R.id.answer_button))
							.setText(this.activity
									.getString(R.string.question_detail_my_question_hint));
				}

				if (this.activity.question.getDetail().id == AppState.deviceId)
					;
			}

			break;
		case 5:
			this.activity.answerList.getAdapter().notifyDataSetChanged();
			((EditText) this.activity.findViewById(R.id.help_details_edit_txt))
					.setText("");
			this.activity.findViewById(R.id.load_bottom_layout).setVisibility(View.GONE);
			this.activity.findViewById(R.id.question_answer_loading)
					.setVisibility(View.GONE);
			break;
		// Codes 6 and 7 both show the bottom bar and differ only in its text: loading or init
		// error.
		case 6:
			((TextView) this.activity.findViewById(R.id.load_msg))
					.setText(this.activity.getString(R.string.loading));
			this.activity.findViewById(R.id.load_bottom_layout).setVisibility(
					View.VISIBLE);
			break;
		case 7:
			((TextView) this.activity.findViewById(R.id.load_msg))
					.setText(this.activity.getString(R.string.init_error));
			this.activity.findViewById(R.id.load_bottom_layout).setVisibility(
					View.VISIBLE);
			break;
		// sortOrder is shown as the reply count text.
		case 8:
			((TextView) this.activity.findViewById(R.id.reply_count_view))
					.setText(this.activity.sortOrder);
			break;
		case 9:
			this.activity.findViewById(R.id.collect_button)
					.setVisibility(View.VISIBLE);

			// isHidden picks the collect button's background: question_btn_collect when true, the
			// normal one when false.
			if (this.activity.question.isHidden()) {
				this.activity.findViewById(R.id.collect_button)
						.setBackgroundResource(R.drawable.question_btn_collect);
			} else {
				this.activity
						.findViewById(R.id.collect_button)
						.setBackgroundResource(
								R.drawable.question_btn_collect_normal);
			}

			break;
		}

		super.handleMessage(msg);
	}
}
