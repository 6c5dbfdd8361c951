/*
 * Plain holder for the image and text views of one row of the question detail list, plus a
 * reference to its adapter. It has no behavior of its own.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final QuestionDetailAdapter adapter;

    ImageView avatarView;
    TextView countView;
    TextView contentView;
    TextView praiseView;
    TextView replyView;
    TextView titleView;
    TextView timeView;
    TextView statusView;

    ItemViewHolder(QuestionDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
