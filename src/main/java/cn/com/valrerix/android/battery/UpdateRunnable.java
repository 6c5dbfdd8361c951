/*
 * Wraps the activity's refreshTab call as a Runnable so it can be posted to a Handler and run on
 * that handler's thread.
 */
package cn.com.valrerix.android.battery;

class UpdateRunnable implements Runnable {

	final BatteryMainActivity owner;

	UpdateRunnable(BatteryMainActivity batterymainactivity) {
		super();
		owner = batterymainactivity;
	}

	@Override
	public void run() {
		owner.refreshTab();
	}
}
