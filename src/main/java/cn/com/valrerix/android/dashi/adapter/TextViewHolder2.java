package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

/**
 * Caches one row's text views for ExpandableAdapter as a view tag.
 */
class TextViewHolder2 {
    final ExpandableAdapter owner;
	
	TextViewHolder2(ExpandableAdapter adapter) {
        this.owner = adapter;
    }

    TextView titleView;
	TextView subtitleView;
	TextView timeView;

}
