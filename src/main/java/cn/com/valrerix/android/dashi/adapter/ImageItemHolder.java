/*
 * Plain holder for the icon and two text views of a row, tied to the SimpleItemAdapter passed in.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemHolder{

	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	final SimpleItemAdapter owner;

	ImageItemHolder(SimpleItemAdapter owner) {
		this.owner = owner;
	}
}
