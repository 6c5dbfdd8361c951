/*
 * Holds a row's title and content text views, with a reference to its NameCountAdapter.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

/**
 * 
 * 视图持有者
 */
class DetailTextHolder {

    final NameCountAdapter owner;

    DetailTextHolder(NameCountAdapter nameCountAdapter) {
        owner = nameCountAdapter;
    }

    TextView contentView;

    TextView titleView;
}
