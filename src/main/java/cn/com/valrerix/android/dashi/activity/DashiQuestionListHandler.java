/*
 * Updates the question-list screen on the handler's thread, choosing the action from msg.what.
 * Case 1 and case 4 set the title text. Case 2 adds the newly posted question and then asks for a
 * count refresh. Case 3 rebuilds the count texts from the activity's answerCount and questionCount
 * fields. All state lives in the activity, which this handler reads and writes directly.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

class DashiQuestionListHandler extends Handler {
	final DaShiQuestionListActivity questionListActivity;

	DashiQuestionListHandler(DaShiQuestionListActivity activity) {
		questionListActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The same formatted tags title goes both into the on-screen label and into the title bar,
		// with no subtitle.
		case 1:
			((TextView) questionListActivity.findViewById(R.id.dashi_tags_title)).setText(questionListActivity.getString(R.string.dashi_question_list_tags_title, new Object[] { questionListActivity.tagTitle }));
			questionListActivity.setTitleText(questionListActivity.getString(R.string.dashi_question_list_tags_title, new Object[] { questionListActivity.tagTitle }), null);
			break;
		case 2:
			// The new question goes to index 0, so it shows at the top of the list.
			questionListActivity.questions.add(0, questionListActivity.selectedQuestion);
			// currentId and answerCount each rise by one, so a following case 3 shows the new
			// total.
			questionListActivity.currentId += 1L;
			questionListActivity.answerCount += 1;
			questionListActivity.handler.sendEmptyMessage(2);
			((EditText) questionListActivity.findViewById(R.id.edit_content)).setText("");
			// The input box is cleared before the counts are redrawn through message 3.
			questionListActivity.listHandler.sendEmptyMessage(3);
			break;
		case 3:
			// Each count is built as prefix, number, suffix. For example, an answerCount of 5
			// gives the question-count prefix, then "5", then the suffix. Both strings are joined
			// with one space to form the title-bar subtitle.
			String countContent = questionListActivity.getString(R.string.dashi_count_questions) + questionListActivity.answerCount + questionListActivity.getString(R.string.dashi_count_suffix);
			String tmpTotal = questionListActivity.getString(R.string.dashi_count_answers) + questionListActivity.questionCount + questionListActivity.getString(R.string.dashi_count_suffix);
			String tmpText = countContent + " " + tmpTotal;
			questionListActivity.setTitleText(questionListActivity.getString(R.string.dashi_question_list_tags_title, new Object[] { questionListActivity.tagTitle }), tmpText);
			((TextView) questionListActivity.findViewById(R.id.dashi_tags_title)).setText(questionListActivity.getString(R.string.dashi_question_list_tags_title, new Object[] { questionListActivity.tagTitle }));
			((TextView) questionListActivity.findViewById(R.id.question_number)).setText(countContent);
			((TextView) questionListActivity.findViewById(R.id.answer_number)).setText(tmpTotal);
			// Once counts are shown, the empty view is switched off.
			questionListActivity.showEmptyView(false);
			break;
		case 4:
			questionListActivity.setTitleText(questionListActivity.tagTitle, null);
			// With the "same" extra set to true, the raw tagTitle is shown. Otherwise it is
			// wrapped in the formatted tags-title string.
			if (questionListActivity.getIntent().getBooleanExtra("same", false) == true)
				((TextView) questionListActivity.findViewById(R.id.dashi_tags_title)).setText(questionListActivity.tagTitle);
			else {
				((TextView) questionListActivity.findViewById(R.id.dashi_tags_title)).setText(questionListActivity.getString(R.string.dashi_question_list_tags_title, new Object[] { questionListActivity.tagTitle }));
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
