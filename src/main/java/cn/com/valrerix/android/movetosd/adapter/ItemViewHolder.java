/*
 * Caches a row's name, icon and size views, which AppListAdapter.getView fills once when it
 * inflates the row.
 */
package cn.com.valrerix.android.movetosd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final AppListAdapter adapter;

    TextView nameView;

    ImageView iconView;

    TextView sizeView;

    ItemViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }

}
