/*
 * Holds the five text views of one RankListAdapter row, from title through status, plus a
 * reference to that adapter.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

/**
 * 
 * 视图持有者
 */
class DetailViewHolder {

    final RankListAdapter adapter;

    DetailViewHolder(RankListAdapter rankListAdapter) {
        adapter = rankListAdapter;
    }

    TextView countView;

    TextView dateView;

    TextView statusView;

    TextView subtitleView;

    TextView titleView;
}
