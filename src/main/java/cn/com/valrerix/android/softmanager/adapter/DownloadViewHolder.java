/*
 * Holds the views of one download row for DownloadAdapter.getView. It also keeps the adapter that
 * created it, so code holding the holder can reach the adapter.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Layout elements. */
class DownloadViewHolder {

	final DownloadAdapter adapter;

	TextView titleView;
	TextView statusView;
	TextView hintView;
	CheckBox checkBox;
	TextView sizeView;
	ProgressBar progressBar;
	Button actionButton;
	
	DownloadViewHolder(DownloadAdapter appDownloadAdapter) {
		adapter = appDownloadAdapter;
	}
}
