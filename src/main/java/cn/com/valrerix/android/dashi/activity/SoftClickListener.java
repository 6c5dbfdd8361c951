/*
 * Click handler that tells the activity, reached through its QuestionTitleSetter, to reload
 * answers, whichever view was clicked.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

class SoftClickListener implements View.OnClickListener {
	final QuestionTitleSetter owner;

	SoftClickListener(QuestionTitleSetter setter) {
		this.owner = setter;
	}

	@Override
	public void onClick(View view) {
		this.owner.activity.reloadAnswers();
	}
}
