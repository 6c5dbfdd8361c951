/*
 * Holds the title, summary text and icon resource that one list row shows, plus the activity it
 * was made for.
 */
package cn.com.valrerix.android.battery;

class BatteryInfoItem {

	public String title;
	public String summary;
	public int iconRes;
	final BatteryMainActivity owner;
	
	BatteryInfoItem(BatteryMainActivity batterymainactivity) {
		super();
		owner = batterymainactivity;
	}
}
