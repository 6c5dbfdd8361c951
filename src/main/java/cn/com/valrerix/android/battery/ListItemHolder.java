package cn.com.valrerix.android.battery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the three views of one BatteryInfoAdapter row so they are found only once.
 */
class ListItemHolder {
	TextView detailText;

	ImageView iconView;

	TextView titleText;

	final BatteryInfoAdapter adapter;

	ListItemHolder(BatteryInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
