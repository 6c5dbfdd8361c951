package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Every click closes the ActionPopup given at construction.
 */
class MyQuestionRefreshListener implements View.OnClickListener {
	final DaShiMyQuestionActivity activity;
	final ActionPopup helper;

	MyQuestionRefreshListener(
			DaShiMyQuestionActivity paramDaShiMyQuestionActivity,
			ActionPopup paramActionPopup) {
		this.activity = paramDaShiMyQuestionActivity;
		this.helper = paramActionPopup;
	}

	@Override
	public void onClick(View paramView) {
		this.helper.dismiss();
	}
}
