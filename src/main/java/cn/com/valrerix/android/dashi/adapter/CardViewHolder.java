/*
 * Package-private view holder that caches one row's count, name, size and badge text views plus
 * its container, and keeps the CardListAdapter that created it as owner.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.widget.TextView;

class CardViewHolder {
    final CardListAdapter owner;
	
	CardViewHolder(CardListAdapter adapter) {
        this.owner = adapter;
    }
	TextView countView;
	TextView nameView;
	TextView sizeView;
	TextView badgeView;
	View container;
}
