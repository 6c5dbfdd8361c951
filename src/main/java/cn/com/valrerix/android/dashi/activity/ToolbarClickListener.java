/*
 * Click handler that calls loadAnswers on the activity reached through the given binder.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

class ToolbarClickListener implements android.view.View.OnClickListener {

	final MyAnswerTitleBinder binder;

	ToolbarClickListener(MyAnswerTitleBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onClick(View view) {
		binder.activity.loadAnswers();
	}

}
