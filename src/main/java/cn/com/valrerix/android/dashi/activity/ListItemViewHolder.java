/*
 * Holds the views of one answer-list row, plus the AnswerListAdapter that owns it. It has no
 * behaviour of its own.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.TextView;

class ListItemViewHolder {
	final AnswerListAdapter adapter;
	TextView contentView;
	TextView titleView;
	TextView authorView;
	TextView dateView;
	TextView countView;
	TextView statusView;
	View rowView;

	ListItemViewHolder(AnswerListAdapter adapter) {
		this.adapter = adapter;
	}
}
