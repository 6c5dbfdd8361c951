/*
 * Runs UI updates for the my-question activity on the handler's thread. Message 1 shows a short
 * toast, message 2 writes the current user's name from AppState into the user name view, and other
 * codes do nothing.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.AppState;

class MyQuestionHandler extends Handler {
	final DaShiMyQuestionActivity owner;

	MyQuestionHandler(DaShiMyQuestionActivity activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// Message 1 needs msg.obj to be a String.
			Toast.makeText(this.owner, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		// AppState.user has to be set before message 2 is sent.
		case 2:
			((TextView) this.owner.findViewById(R.id.user_name_value)).setText(AppState.user.name);
			break;
		default:
			break;
		}
	}
}
