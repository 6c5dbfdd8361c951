/*
 * Binds TagItem objects to tag rows that show an icon and a label. A new ItemClickListener is
 * attached to each row's container, holding the row's position. Recycled rows reuse their children
 * through a TagHolder stored as the view tag.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.diagnostic.model.TagItem;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	
	/**
	 * The inflater is created once from the given context and reused for every new row.
	 */
	public TagAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		TagHolder holder;
		if (null == convertView) {
			// Inflate a new view
			convertView = inflater.inflate(R.layout.item_layout_tag, null);
			holder = new TagHolder(this);
			holder.container = convertView.findViewById(R.id.content);
			holder.icon = (ImageView) convertView.findViewById(R.id.tag_icon);
			holder.label = (TextView) convertView.findViewById(R.id.tag_text);
			
			convertView.setTag(holder);
		} else {
			// Bind exists view
			holder = (TagHolder) convertView.getTag();
		}
		// current is overwritten on each bind, so between calls it holds only the last item bound.
		current = (TagItem) items.get(position);
		holder.icon.setImageDrawable(current.icon);
		// The colour is reset on every bind, so a recycled row always shows black text.
		holder.label.setTextColor(Color.BLACK);
		// A null or empty label is set to "" so a recycled row does not keep the previous tag's
		// text.
		if (!TextUtils.isEmpty(current.label)) {
			holder.label.setText(current.label);
		} else {
			holder.label.setText("");
		}
		// Each bind replaces the listener, so the stored position always matches the row's current
		// item.
		holder.container.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}
	
	Context context;
	List items;
	private LayoutInflater inflater;
	private TagItem current;
}
