/*
 * Popup item handler: sets the question list's default tab index to 2, calls loadQuestions on
 * host.host.activity, then dismisses the popup.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class ThirdQuestionClickListener implements android.view.View.OnClickListener {

	final MoreMenuClickListener host;
	final ActionPopup dialog;

	ThirdQuestionClickListener(MoreMenuClickListener listener,
			ActionPopup popupmenu) {
		host = listener;
		dialog = popupmenu;
	}

	@Override
	public void onClick(View v) {
		DaShiQuestionListActivity.defaultTabIndex = 2;
		host.host.activity.loadQuestions();
		dialog.dismiss();
	}

}
