/*
 * Binds ImageItem objects to rows that show an icon, a title and a summary. Each row view stores
 * an ImageItemHolder as its tag, so a recycled view reuses its looked-up children.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.diagnostic.model.ImageItem;

import java.util.ArrayList;

public class ImageItemAdapter extends BaseAdapter {

	/**
	 * The list is stored as is. Every element must be an ImageItem, or the cast in getView fails.
	 */
	public ImageItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		ImageItemHolder holder;
		if (null == convertView) {
			// Inflate a new view
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_layout_dialog_image, null);
			holder = new ImageItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.hint_app_icon);
			holder.title = (TextView) convertView.findViewById(R.id.hint_app_title);
			holder.summary = (TextView) convertView.findViewById(R.id.hint_app_message);
			convertView.setTag(holder);
		} else {
			// The tag cast only works for views this adapter inflated.
			holder = (ImageItemHolder) convertView.getTag();
		}
		
		// All three fields are set on every bind, so a recycled row never keeps text or an icon
		// from its previous item.
		final ImageItem item = (ImageItem) items.get(position);
		holder.icon.setImageDrawable(item.getIcon());
		holder.title.setText(item.getTitle());
		holder.summary.setText(item.getSummary());
		return convertView;
	}

	public Context context;
	public ArrayList items;
}
