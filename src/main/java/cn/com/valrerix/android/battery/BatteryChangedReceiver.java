/*
 * Turns each battery-changed broadcast into state on the owning activity. It copies the intent's
 * extras into the activity's battery fields, logs them, and appends a timestamped BatteryRecord to
 * the activity's records list. It then posts the activity's refreshTask to its handler three
 * times. The fields and the list are shared with the rest of the activity.
 */
package cn.com.valrerix.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import cn.com.valrerix.android.util.LogUtil;

/**
 * 电池状态广播接收器，
 * 用于接收并处理电池状态信息
 */
class BatteryChangedReceiver extends BroadcastReceiver {

	final BatteryMainActivity owner;

	BatteryChangedReceiver(BatteryMainActivity batterymainactivity) {
		super();
		owner = batterymainactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Other actions are ignored. Calling equals on the constant means a null action fails the
		// test instead of throwing.
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
			// The arrival time is taken once so the record carries the moment the broadcast was
			// handled.
			Date date = new Date();
			owner.batteryLevel = intent.getIntExtra("level", 0);
			owner.batteryScale = intent.getIntExtra("scale", 100);
			owner.batteryStatus = intent.getIntExtra("status", 0);
			owner.batteryHealth = intent.getIntExtra("health", 0);
			owner.batteryPlugged = intent.getIntExtra("plugged", 0);
			owner.batteryTemperature = intent.getIntExtra("temperature", 30);
			// A reported temperature of exactly 0 is replaced with 300 before it is stored, logged
			// or converted.
			if (owner.batteryTemperature == 0) owner.batteryTemperature = 300;
			owner.batteryVoltage = intent.getIntExtra("voltage", 0);
			// With plugged at 0, status is forced to 0, so the stored and logged status ignore the
			// extra.
			if (owner.batteryPlugged == 0) owner.batteryStatus = 0;
			LogUtil.log("debug", (new StringBuilder("level = ")).append(owner.batteryLevel).append("\nscale= ").append(owner.batteryScale).append("\nstatus= ").append(owner.batteryStatus).append("\nhealth= ").append(owner.batteryHealth).append("\nplugged= ").append(owner.batteryPlugged).append("\ntemperature= ").append(owner.batteryTemperature).append("\nvoltage = ").append(owner.batteryVoltage).toString());
			// The record gets convertTemperature's result for both flag values, false and true, so
			// either unit can be charted later without converting again.
			BatteryRecord batteryrecord = new BatteryRecord(owner, owner.batteryLevel, owner.batteryScale, owner.batteryStatus, owner.batteryHealth, owner.batteryPlugged, owner.convertTemperature(owner.batteryTemperature, false), owner.convertTemperature(owner.batteryTemperature, true), owner.batteryVoltage, date.getTime());
			// Without a records list the sample is dropped, but the refresh below is still
			// scheduled.
			if (owner.records != null) owner.records.add(batteryrecord);
			owner.handler.post(owner.refreshTask);
			// Posted now, after 1 s and after 4 s, so the refresh runs three times per broadcast.
			owner.handler.postDelayed(owner.refreshTask, 1000L);
			owner.handler.postDelayed(owner.refreshTask, 4000L);
		}
	}
}
