/*
 * Per-row cache of a process list item's views, tied to the ProcessActivity that owns the row.
 */
package cn.com.valrerix.android.taskman;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProcessViewHolder {
	final ProcessActivity activity;

	ImageView icon;
	TextView nameText;
	CheckBox checkBox;
	TextView memoryText;
	TextView cpuText;
	TextView pidText;

	ProcessViewHolder(ProcessActivity activity) {
		this.activity = activity;
	}
}
