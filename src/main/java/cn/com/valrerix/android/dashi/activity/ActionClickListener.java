/*
 * Click handler that only dismisses the popup it was built with. The page reference is stored but
 * onClick never reads it.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Dismisses the popup when clicked.
 *
 */
class ActionClickListener implements android.view.View.OnClickListener {

	final UserCenterView page;
	final ActionPopup popup;

	ActionClickListener(UserCenterView page, ActionPopup popup) {
		this.page = page;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
