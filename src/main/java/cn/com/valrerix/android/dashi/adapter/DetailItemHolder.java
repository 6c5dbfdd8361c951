/*
 * Plain holder for five text views of a row, tied to the SoftListAdapter passed in.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

class DetailItemHolder {

	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	TextView countView;
	TextView statusView;
	final SoftListAdapter owner;

	DetailItemHolder(SoftListAdapter owner) {
		this.owner = owner;
	}
}
