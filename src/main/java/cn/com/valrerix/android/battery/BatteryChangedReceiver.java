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
			// modeBatteryLevel gets "status", modeBatteryScale "health", scaleFactorVoltage "plugged".
			owner.modeBatteryCurrent = intent.getIntExtra("level", 0);
			owner.modeBatteryTotal = intent.getIntExtra("scale", 100);
			owner.modeBatteryLevel = intent.getIntExtra("status", 0);
			owner.modeBatteryScale = intent.getIntExtra("health", 0);
			owner.scaleFactorVoltage = intent.getIntExtra("plugged", 0);
			// A missing temperature defaults to 30. A reported 0 is replaced with 300 before
			// conversion.
			owner.modeBatteryTemperature = intent.getIntExtra("temperature", 30);
			if (owner.modeBatteryTemperature == 0) owner.modeBatteryTemperature = 300;
			owner.modeBatteryVoltage = intent.getIntExtra("voltage", 0);
			// When "plugged" is 0 the stored status is forced to 0.
			if (owner.scaleFactorVoltage == 0) owner.modeBatteryLevel = 0;
			LogUtil.log("debug", (new StringBuilder("level = ")).append(owner.modeBatteryCurrent).append("\nscale= ").append(owner.modeBatteryTotal).append("\nstatus= ").append(owner.modeBatteryLevel).append("\nhealth= ").append(owner.modeBatteryScale).append("\nplugged= ").append(owner.scaleFactorVoltage).append("\ntemperature= ").append(owner.modeBatteryTemperature).append("\nvoltage = ").append(owner.modeBatteryVoltage).toString());
			// The record holds the temperature converted twice, once with false and once with
			// true, plus the time the broadcast arrived.
			BatteryRecord batteryrecord = new BatteryRecord(owner, owner.modeBatteryCurrent, owner.modeBatteryTotal, owner.modeBatteryLevel, owner.modeBatteryScale, owner.scaleFactorVoltage, owner.convertTemperature(owner.modeBatteryTemperature, false), owner.convertTemperature(owner.modeBatteryTemperature, true), owner.modeBatteryVoltage, date.getTime());
			// When the list is null, the sample is dropped but refreshes still run.
			if (owner.records != null) owner.records.add(batteryrecord);
			// refreshTab runs three times per broadcast: now, after 1 s and after 4 s.
			owner.handler.post(owner.refreshTask);
			owner.handler.postDelayed(owner.refreshTask, 1000L);
			owner.handler.postDelayed(owner.refreshTask, 4000L);
		}
	}
}
