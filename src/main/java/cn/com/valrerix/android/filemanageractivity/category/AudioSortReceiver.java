/*
 * Keeps the activity given at construction and, on each onReceive, passes the intent to it
 * unchanged; the context argument is not used.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it receives to AudioSort_Activity.onMediaStateChanged.
 */
class AudioSortReceiver extends BroadcastReceiver {

	final AudioSort_Activity activity;

	AudioSortReceiver(AudioSort_Activity audioSort) {
		activity = audioSort;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onMediaStateChanged(intent);
	}
}
