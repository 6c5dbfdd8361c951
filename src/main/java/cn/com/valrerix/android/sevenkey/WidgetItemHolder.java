/*
 * Bundles one widget preview row's layout, seven button images and seven indicator images with the
 * adapter that owns it; every view field stays null until assigned.
 */
package cn.com.valrerix.android.sevenkey;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of one preview row of WidgetListAdapter.
 */
class WidgetItemHolder {
	final WidgetListAdapter adapter;
	LinearLayout layout;
	ImageView button1, button2, button3, button4, button5, button6, button7;
	ImageView indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7;

	WidgetItemHolder(WidgetListAdapter adapter) {
		this.adapter = adapter;
	}
}
