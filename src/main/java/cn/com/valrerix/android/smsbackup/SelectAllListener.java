/*
 * Copies the select-all checkbox state onto every message in smsList, then tells the adapter to
 * redraw so the row checkboxes follow.
 */
package cn.com.valrerix.android.smsbackup;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cn.com.valrerix.android.smsbackup.bean.SmsMessage;

class SelectAllListener implements OnCheckedChangeListener {
	final SmsRecoverActivity activity;

	SelectAllListener(SmsRecoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < activity.smsList.size(); i++) {
			((SmsMessage) activity.smsList.get(i)).setChecked(isChecked);
		}
		activity.adapter.notifyDataSetChanged();

	}

}
