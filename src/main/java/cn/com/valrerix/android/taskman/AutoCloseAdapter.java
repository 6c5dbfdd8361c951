/*
 * Feeds a list view with one row per SiftItem, showing its icon and label and wiring the row's
 * button to an AutoCloseRemoveListener for that item. Rows are recycled through the view-holder
 * pattern: a new row stores its looked-up child views in a holder kept as the view's tag, and a
 * reused row reads the holder back. The holder is also written to the activity's helper field, so
 * after each bind that field points at the holder of the row bound last.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AutoCloseAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so items the caller adds or removes show up here once
	 * notifyDataSetChanged is called.
	 */
	private List items;
	LayoutInflater inflater;
	final AotoCloseActivity activity;

	/**
	 * 初始化自启动管理器Adapter
	 * 
	 * @param activity
	 *            自启动管理器页面Activtiy
	 * @param context
	 *            Context上下文
	 * @param items
	 *            列表项基本集合
	 */
	public AutoCloseAdapter(AotoCloseActivity activity, Context context,
			List items) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			// A new row is inflated without a parent, and its child views are looked up only this
			// once; reused rows skip the lookups by reading the holder from the tag.
			convertView = inflater.inflate(R.layout.auto_close_list_item, null);
			activity.helper = new AutoCloseViewHolder(activity);
			activity.helper.icon = (ImageView) convertView
					.findViewById(R.id.autoclose_item_icon);
			activity.helper.label = (TextView) convertView
					.findViewById(R.id.autoclose_item_label);
			activity.helper.button = (Button) convertView
					.findViewById(R.id.autoclose_item_remove);
			convertView.setTag(activity.helper);
		} else {
			activity.helper = (AutoCloseViewHolder) convertView.getTag();
		}
		// Each element must be a SiftItem, or this cast throws a ClassCastException.
		SiftItem item = (SiftItem) items.get(position);
		activity.helper.icon.setImageDrawable(item.getIcon());
		activity.helper.label.setText(item.getLabel());
		// A fresh listener is attached on every bind, replacing the one from the row's previous
		// item, so a recycled button removes the item it currently shows.
		activity.helper.button.setOnClickListener(new AutoCloseRemoveListener(this, item));
		return convertView;
	}
}
