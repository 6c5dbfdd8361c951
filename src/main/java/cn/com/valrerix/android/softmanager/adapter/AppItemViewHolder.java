/*
 * Holds the four child views of one app row so that rebinding skips lookups.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemViewHolder {

	ImageView iconView;
	TextView nameView;
	TextView pathView;
	TextView sizeView;

	AppItemViewHolder() {
	}
}
