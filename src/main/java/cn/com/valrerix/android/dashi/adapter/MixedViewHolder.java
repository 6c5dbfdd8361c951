/*
 * Holds one DashiQuestionAdapter row's title, subtitle, date, count, status and extra text views,
 * its divider view, and that adapter.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 
 * 视图持有者
 */
class MixedViewHolder {

    final DashiQuestionAdapter adapter;

    MixedViewHolder(DashiQuestionAdapter dashiQuestionAdapter) {
        adapter = dashiQuestionAdapter;
    }

    TextView countView;

    View divider;

    TextView extraView;

    TextView statusView;

    TextView subtitleView;

    TextView titleView;

    TextView dateView;
}
