/*
 * Holds one DashiDetailAdapter row's title, subtitle, meta and extra text views, its divider view,
 * and that adapter.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.TextView;

class ItemViewHolder {

    final DashiDetailAdapter adapter;

    ItemViewHolder(DashiDetailAdapter dashiDetailAdapter) {
        adapter = dashiDetailAdapter;
    }

    View divider;

    TextView extra;

    TextView meta;

    TextView subtitle;

    TextView title;
}
