/*
 * Click handler built with a DaShiMyQuestionActivity and an ActionPopup; it ignores which view was
 * clicked and keeps no state beyond those two references.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Every click closes the ActionPopup given at construction.
 */
class MyQuestionClickListener implements View.OnClickListener {
	final DaShiMyQuestionActivity activity;
	final ActionPopup helper;

	MyQuestionClickListener(
			DaShiMyQuestionActivity activity,
			ActionPopup popup) {
		this.activity = activity;
		this.helper = popup;
	}

	@Override
	public void onClick(View view) {
		this.helper.dismiss();
	}
}
