package cn.com.valrerix.android.dashi.activity;

import android.view.View;

/**
 * Clicks are forwarded to the owning setter's activity.
 */
class SoftClickListener implements View.OnClickListener {
	final QuestionTitleSetter owner;

	SoftClickListener(QuestionTitleSetter paramQuestionTitleSetter) {
		this.owner = paramQuestionTitleSetter;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.activity.reloadAnswers();
	}
}
