/*
 * Holds the title, subtitle, spinner and icon views of one widget row, along with the owning
 * activity.
 */
package cn.com.valrerix.android.sevenkey;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

class ViewHolder {

	TextView title;
	TextView subtitle;
	Spinner spinner;
	ImageView icon;
	final UpdateWidgetActivity activity;

	ViewHolder(UpdateWidgetActivity activity) {
		this.activity = activity;
	}
}
