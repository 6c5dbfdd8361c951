package cn.com.valrerix.android.battery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the three views of one ListItemAdapter row so they are found only once.
 */
class ListItemHolder {
	TextView detailText;

	ImageView iconView;

	TextView titleText;

	final ListItemAdapter adapter;

	ListItemHolder(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
}
