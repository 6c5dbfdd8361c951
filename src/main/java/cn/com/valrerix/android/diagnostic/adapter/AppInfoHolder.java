/*
 * Caches the five child views of one app-info row, plus the adapter that created it.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppInfoHolder {
		ImageView icon;
		TextView title;
		TextView name;
		TextView cpu;
		TextView ram;
		final AppInfoAdapter adapter;

		AppInfoHolder(AppInfoAdapter adapter) {
			this.adapter = adapter;
		}
	}
