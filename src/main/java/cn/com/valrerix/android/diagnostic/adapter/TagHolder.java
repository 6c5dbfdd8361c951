/*
 * Caches the container, label and icon views of one tag row.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TagHolder {
		View container;
		TextView label;
		ImageView icon;

		final TagAdapter adapter;

		TagHolder(TagAdapter adapter) {
			this.adapter = adapter;
		}
	}
