package cn.com.valrerix.android.diagnostic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Battery changes for the dashboard: stores the charge as a 0..1 fraction of the scale.
 */
class BatteryReceiver extends BroadcastReceiver {
	final DiagnosticActivity activity;

	BatteryReceiver(DiagnosticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.batteryLevel = intent.getIntExtra("level", 0) / (float) intent.getIntExtra("scale", 100);
	}
}
