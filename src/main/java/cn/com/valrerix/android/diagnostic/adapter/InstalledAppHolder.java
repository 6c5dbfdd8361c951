/*
 * Caches the icon, name and size views of one installed-app row.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InstalledAppHolder {
		ImageView icon;
		TextView name;
		TextView size;
		final InstalledAppAdapter adapter;

		InstalledAppHolder(InstalledAppAdapter adapter) {
			this.adapter = adapter;
		}
	}
