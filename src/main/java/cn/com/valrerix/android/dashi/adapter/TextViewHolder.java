/*
 * Holds the five text views of one DetailListAdapter row, from title through status, plus a
 * reference to that adapter.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

/**
 * 
 * 视图持有者
 */
class TextViewHolder {

    final DetailListAdapter adapter;

    TextViewHolder(DetailListAdapter detailListAdapter) {
        adapter = detailListAdapter;
    }

    TextView countView;

    TextView dateView;

    TextView statusView;

    TextView subtitleView;

    TextView titleView;
}
