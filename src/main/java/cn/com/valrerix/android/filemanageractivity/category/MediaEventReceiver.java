/*
 * A broadcast receiver that passes every intent it receives, unfiltered, to
 * VideoSort_Activity.onMediaEvent, which decides by the intent's action what to do.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaEventReceiver extends BroadcastReceiver {
	final VideoSort_Activity activity;

	MediaEventReceiver(VideoSort_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onMediaEvent(intent);
	}
}
