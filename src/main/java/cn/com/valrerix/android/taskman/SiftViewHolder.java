/*
 * Groups the icon, label and button views of one row with the SiftActivity that owns them.
 */
package cn.com.valrerix.android.taskman;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SiftViewHolder {
	ImageView icon;
	TextView label;
	Button button;
	final SiftActivity activity;

	SiftViewHolder(SiftActivity activity) {
		this.activity = activity;
	}
}
