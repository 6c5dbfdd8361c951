/*
 * Caches the icon, title and summary views of one image row for reuse.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemHolder {
		ImageView icon;
		TextView title;
		TextView summary;

		final ImageItemAdapter adapter;

		ImageItemHolder(ImageItemAdapter adapter) {
			this.adapter = adapter;
		}
	}
