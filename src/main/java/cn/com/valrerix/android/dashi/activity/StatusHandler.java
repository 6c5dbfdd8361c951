/*
 * UI-thread handler for the user center page. Message 1 toasts the string in obj. Message 2 shows
 * AppState.user.name in the username view and redraws the page. Both write a log line, and other
 * codes do nothing.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.Logger;

/**
 * Handler for the user center page: shows toasts and updates the user name.
 *
 */
class StatusHandler extends Handler {

	final UserCenterView page;

	StatusHandler(UserCenterView page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Toast.makeText(page.context, (String) message.obj, Toast.LENGTH_SHORT).show();
			Logger.log("dashi_lyh", ".--->aaa");
			break;
		case 2:
			((TextView) page.findView(R.id.dashi_username)).setText(AppState.user.name);
			Logger.log("dashi_lyh", ".--->bbb");
			page.refresh();
			break;
		default:
			break;
		}
	}
}
