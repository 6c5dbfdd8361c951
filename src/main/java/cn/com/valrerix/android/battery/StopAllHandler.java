/*
 * Handles messages on the thread that owns this Handler. A message whose what is 0 starts
 * StopAllService with the activity as context. Every other value is ignored.
 */
package cn.com.valrerix.android.battery;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.taskman.StopAllService;

class StopAllHandler extends Handler
{
	final BatteryMainActivity owner;

	StopAllHandler(BatteryMainActivity batterymainactivity) {
		super();
		owner = batterymainactivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			Intent intent = new Intent(owner, StopAllService.class);
			owner.startService(intent);
			break;
		}
	}
}
