/*
 * Plain holder for four text views and a divider of one row, tied to the RankingAdapter passed in.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.TextView;

class ThreadItemHolder {

	TextView summaryView;
	TextView actionView;
	TextView contentView;
	TextView titleView;
	View dividerView;
	final RankingAdapter owner;

	ThreadItemHolder(RankingAdapter owner) {
		this.owner = owner;
	}
}
