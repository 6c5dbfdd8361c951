/*
 * Views of one PairAdapter row: the unprefixed fields are the left app cell, and the second*
 * fields plus secondRow are the right cell, which getView hides on an odd last row.
 */
package cn.com.valrerix.android.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class PairViewHolder {

	ImageView iconView;

	TextView titleText;
	TextView percentText;
	ProgressBar progressBar;

	TextView secondTitleText;
	ImageView secondIconView;
	ProgressBar secondProgressBar;
	TextView secondPercentText;

	View secondRow;

	final PairAdapter adapter;

	PairViewHolder(PairAdapter adapter) {
		this.adapter = adapter;
	}
	
}
