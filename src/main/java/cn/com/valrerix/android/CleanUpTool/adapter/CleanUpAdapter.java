/*
 * Binds a list of JunkItem to inflated rows, reusing recycled row views, and lets each row's check
 * box write its state straight back into the item it shows. setItems only swaps the reference, so
 * a new list appears once the list view redraws.
 */
package cn.com.valrerix.android.CleanUpTool.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.valrerix.android.CleanUpTool.CleanUpActivity;
import cn.com.valrerix.android.CleanUpTool.model.JunkItem;

import java.util.List;

/**
 * Rows of leftover folders: app name, description, size and a check box bound to the item.
 */
public class CleanUpAdapter extends BaseAdapter {
	private final CleanUpActivity activity;
	/**
	 * Raw list of JunkItem; until setItems runs it is null and getCount reports zero rows.
	 */
	private List items;

	public CleanUpAdapter(CleanUpActivity activity) {
		this.activity = activity;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.clearup_list_item, parent, false);
		}
		// Every element must be a JunkItem, and its size must be decimal text, since
		// Long.parseLong below throws otherwise.
		final JunkItem item = (JunkItem) items.get(position);
		((TextView) convertView.findViewById(R.id.clearup_item_name)).setText(item.getAppName());
		((TextView) convertView.findViewById(R.id.clearup_item_desc)).setText(item.getDescription());
		((TextView) convertView.findViewById(R.id.clearup_item_size)).setText(
				Formatter.formatFileSize(activity, Long.parseLong(item.getSize())));
		CheckBox box = (CheckBox) convertView.findViewById(R.id.clearup_item_check);
		// Detach the old listener first: on a recycled row it still points at the previous item,
		// and setChecked would copy this item's state into that item.
		box.setOnCheckedChangeListener(null);
		box.setChecked(item.isChecked());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setChecked(isChecked);
			}
		});
		return convertView;
	}
}
