/*
 * Holds one TagsAdapter row's container, title and TagsViewGroup, plus a reference to that
 * adapter, for reuse by getItemView.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.TagsViewGroup;

/**
 * 
 * 视图持有者
 */
class TagViewHolder {

    final TagsAdapter adapter;

    TagViewHolder(TagsAdapter adapter) {
        this.adapter = adapter;
    }

    TagsViewGroup tagsView;

    View container;

    TextView titleView;
}
