/*
 * Groups the title, status, check box, size, progress bar and action button views of one download
 * row.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Layout elements. */
class DownloadRowHolder {

	TextView titleView;
	TextView statusView;
	CheckBox checkBox;
	TextView sizeView;
	ProgressBar progressBar;
	Button actionButton;
}
