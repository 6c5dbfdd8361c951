/*
 * Handles a click on the item of a message's popup menu; the only action it takes is to dismiss
 * the popup it was created with.
 */
package cn.com.valrerix.android.smsbackup;

import android.view.View;
import android.view.View.OnClickListener;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class RecoverClickListener implements OnClickListener {
	final SmsRecoverActivity activity;
	final ActionPopup popup;

	RecoverClickListener(SmsRecoverActivity activity, ActionPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();

	}

}
