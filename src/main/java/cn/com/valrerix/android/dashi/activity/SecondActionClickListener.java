/*
 * Click handler that only dismisses its popup. The stored page reference is not used by onClick.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SecondActionClickListener implements android.view.View.OnClickListener {

	final UserCenterView page;
	final ActionPopup popup;

	SecondActionClickListener(UserCenterView page, ActionPopup popup) {
		this.page = page;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
