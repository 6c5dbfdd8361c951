/*
 * Package-private view holder caching the title, subtitle and time views of one ExpandableAdapter
 * row, with that adapter kept as owner.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

class ExpandableViewHolder {
    final ExpandableAdapter owner;
	
	ExpandableViewHolder(ExpandableAdapter adapter) {
        this.owner = adapter;
    }

    TextView titleView;
	TextView subtitleView;
	TextView timeView;

}
