/*
 * Holds the child views of one backup row. CheckClickListener reads its check box to show the
 * toggled state.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class BackupViewHolder {
	TextView nameView;
    TextView fileNameView;
    TextView sizeView;
    ImageView markView;
    ImageView typeView;
    ImageView statusView;	
    ImageView iconView;
	CheckBox checkBox;
}
