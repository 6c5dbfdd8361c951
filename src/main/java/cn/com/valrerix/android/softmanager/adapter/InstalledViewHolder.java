/*
 * Holds the views of one installed-app row, along with the InstalledAppAdapter passed in when
 * getView creates the holder.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class InstalledViewHolder {
	final InstalledAppAdapter adapter;
	InstalledViewHolder(InstalledAppAdapter appDownloadAdapter) {
		adapter = appDownloadAdapter;
	}

	TextView nameView;
	TextView dateView;
	TextView sizeView;
	ImageView iconView;
	ImageView systemMarkView;
	ImageView backupMarkView;
	ImageView typeView;
	CheckBox checkBox;
}
