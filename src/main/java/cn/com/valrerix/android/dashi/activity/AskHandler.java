/*
 * Reacts to DaShiAskActivity's status messages on the handler's looper; other codes are ignored.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** DaShiAskActivity's handler: 1 shows errorMessage, 2 (question posted) closes the screen. */
class AskHandler extends Handler {
	final DaShiAskActivity activity;

	AskHandler(DaShiAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The text is read from the activity when the message is handled, not carried in the
			// message.
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
