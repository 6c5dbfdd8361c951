/*
 * Holds the four text views of one QaListAdapter row, which getItemView fills in.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.TextView;

/**
 * 
 * 视图持有者
 */
class QaViewHolder {

    final QaListAdapter adapter;

    QaViewHolder(QaListAdapter qaListAdapter) {
        adapter = qaListAdapter;
    }

    TextView content;

    TextView date;

    TextView questionText;

    TextView time;
}
