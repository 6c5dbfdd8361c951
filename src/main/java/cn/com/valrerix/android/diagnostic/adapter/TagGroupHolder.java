/*
 * Caches the title and tag-container views of one group row.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.TagsViewGroup;

class TagGroupHolder {
		TextView title;
		TagsViewGroup tags;
		final TagGroupAdapter adapter;

		TagGroupHolder(TagGroupAdapter adapter) {
			this.adapter = adapter;
		}
	}
