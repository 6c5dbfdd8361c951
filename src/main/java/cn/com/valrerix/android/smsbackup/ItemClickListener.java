/*
 * Forwards a tap on an SMS list row to the activity, which opens a popup menu for the message at
 * the tapped position.
 */
package cn.com.valrerix.android.smsbackup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
	final SmsRecoverActivity activity;
	ItemClickListener(SmsRecoverActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.showItemMenu(view, position);
	}

}
