/*
 * Package-private view holder caching one ImageListAdapter row's title text, icon image and
 * container view, with the adapter that created it kept as owner.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder {
    final ImageListAdapter owner;

    IconViewHolder(ImageListAdapter adapter) {
        this.owner = adapter;
    }
	
	TextView titleView;
	ImageView iconView;
	View container;

}
