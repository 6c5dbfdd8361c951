/*
 * Adapter that draws FileItem rows as an icon with an optional label. The first row uses the
 * item's own icon. Later rows ask FileUtils.loadMedal for a drawable from the item's path and
 * checked state, passing this adapter and the row position. The label shows only for unchecked
 * rows that got an icon.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.FileItem;
import cn.com.valrerix.android.dashi.util.FileUtils;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	private FileItem currentItem;

	public ImageListAdapter(Context context, List items, boolean newsMode) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		IconViewHolder viewHolder = null;

		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new IconViewHolder(this);
			convertView = inflater.inflate(R.layout.item_simple_1, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.simple_item_icon);
			viewHolder.container = convertView.findViewById(R.id.item_count_container);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_category_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IconViewHolder) convertView.getTag();
		}
		currentItem = (FileItem) items.get(position);

		// The label is hidden first on every bind so a recycled row never keeps a previous row's
		// visibility.
		viewHolder.titleView.setVisibility(View.GONE);

		if (position == 0) {
			viewHolder.iconView.setImageDrawable(currentItem.getIcon());
			viewHolder.container.setVisibility(View.GONE);
		} else {
			// Checked items pass 1 and unchecked items pass 0 as the last argument.
			Drawable icon = FileUtils.loadMedal(context, currentItem.getPath(), this, position,
					currentItem.getChecked() ? 1 : 0);

			// A null result leaves the icon view and count container as the recycled row had them,
			// with the label hidden.
			if (icon == null) {
				viewHolder.titleView.setVisibility(View.GONE);
			} else {
				viewHolder.iconView.setImageDrawable(icon);
				viewHolder.container.setVisibility(View.GONE);

				if (currentItem.getChecked()) {
					viewHolder.titleView.setVisibility(View.GONE);
				} else {
					viewHolder.titleView.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

}
