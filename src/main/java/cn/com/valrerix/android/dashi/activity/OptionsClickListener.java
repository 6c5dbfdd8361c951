/*
 * Click handler that calls loadQuestions on the activity reached through the given title setter.
 * It holds no state of its own.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

/**
 * Reloads the data when clicked.
 *
 */
class OptionsClickListener implements android.view.View.OnClickListener {

	final MyQuestionTitleSetter titleSetter;

	OptionsClickListener(MyQuestionTitleSetter titleSetter) {
		this.titleSetter = titleSetter;
	}

	@Override
	public void onClick(View view) {
		titleSetter.activity.loadQuestions();
	}

}
