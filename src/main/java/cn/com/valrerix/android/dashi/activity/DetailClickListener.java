/*
 * Click handler that makes the message activity, reached through its MyMessageTitleSetter, reload
 * its messages; it ignores which view was clicked.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final MyMessageTitleSetter owner;

	DetailClickListener(
			MyMessageTitleSetter setter) {
		this.owner = setter;
	}

	@Override
	public void onClick(View view) {
		this.owner.messageActivity.loadMessages();
	}
}
