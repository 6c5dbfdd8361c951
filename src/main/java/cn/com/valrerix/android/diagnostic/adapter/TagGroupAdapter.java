/*
 * Binds TagGroup objects to rows that show a group title above a TagsViewGroup. The tags are
 * filled by a fresh TagAdapter on each bind. Groups with hasTags false keep their row but hide
 * both the title and the tags.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.TagsViewGroup;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.diagnostic.model.TagGroup;

import java.util.List;

public class TagGroupAdapter extends BaseAdapter {

	public TagGroupAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagGroupHolder holder;
		if (null == convertView) {
			holder = new TagGroupHolder(this);
			convertView = inflater.inflate(R.layout.item_layout_group_tags, null);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.tags = (TagsViewGroup)convertView.findViewById(R.id.tags_group);
			convertView.setTag(holder);
		} else {
			holder = (TagGroupHolder) convertView.getTag();
		}
		current = (TagGroup) items.get(position);
		// When hasTags is true, tags must not be null, because the TagAdapter built below calls
		// size() on it.
		if (current.hasTags) {
			holder.title.setText(current.title);
			// A new TagAdapter is created for every bind, including rebinds of a recycled row.
			TagAdapter adapter = new TagAdapter(context, current.tags);
			holder.tags.setAdapter(adapter);
			holder.title.setVisibility(View.VISIBLE);
			holder.tags.setVisibility(View.VISIBLE);
		} else {
			// The hidden views keep whatever title and tags they showed before, because only their
			// visibility changes here.
			holder.title.setVisibility(View.GONE);
			holder.tags.setVisibility(View.GONE);
		}
		return convertView;
	}

	private LayoutInflater inflater;
	private Context context;
	private TagGroup current;
	private List items;
}
