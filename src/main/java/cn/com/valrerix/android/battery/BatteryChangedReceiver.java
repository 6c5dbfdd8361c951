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

	/**
	 * Copies each BATTERY_CHANGED extra into an owner field, builds a record from them and
	 * schedules refreshes.
	 */
	BatteryChangedReceiver(BatteryMainActivity batterymainactivity) {
		super();
		owner = batterymainactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
			Date date = new Date();
			// Each field takes the extra named in getIntExtra, not the one its name suggests.
			// referenceVoltage gets "temperature" and referenceTemp gets "voltage".
			owner.referenceCurrent = intent.getIntExtra("level", 0);
			owner.referenceTotal = intent.getIntExtra("scale", 100);
			owner.referenceLevel = intent.getIntExtra("status", 0);
			owner.referenceScale = intent.getIntExtra("health", 0);
			owner.referenceSpan = intent.getIntExtra("plugged", 0);
			// A missing temperature defaults to 30. A reported 0 is replaced with 300 before
			// conversion.
			owner.referenceVoltage = intent.getIntExtra("temperature", 30);
			if (owner.referenceVoltage == 0) owner.referenceVoltage = 300;
			owner.referenceTemp = intent.getIntExtra("voltage", 0);
			// When "plugged" is 0 the stored status is forced to 0.
			if (owner.referenceSpan == 0) owner.referenceLevel = 0;
			LogUtil.log("debug", (new StringBuilder("level = ")).append(owner.referenceCurrent).append("\nscale= ").append(owner.referenceTotal).append("\nstatus= ").append(owner.referenceLevel).append("\nhealth= ").append(owner.referenceScale).append("\nplugged= ").append(owner.referenceSpan).append("\ntemperature= ").append(owner.referenceVoltage).append("\nvoltage = ").append(owner.referenceTemp).toString());
			// The record holds the temperature converted twice, once with false and once with
			// true, plus the time the broadcast arrived.
			BatteryRecord batteryrecord = new BatteryRecord(owner, owner.referenceCurrent, owner.referenceTotal, owner.referenceLevel, owner.referenceScale, owner.referenceSpan, owner.convertTemperature(owner.referenceVoltage, false), owner.convertTemperature(owner.referenceVoltage, true), owner.referenceTemp, date.getTime());
			// When the list is null, the sample is dropped but refreshes still run.
			if (owner.records != null) owner.records.add(batteryrecord);
			// refreshTab runs three times per broadcast: now, after 1 s and after 4 s.
			owner.handler.post(owner.refreshTask);
			owner.handler.postDelayed(owner.refreshTask, 1000L);
			owner.handler.postDelayed(owner.refreshTask, 4000L);
		}
	}
}
