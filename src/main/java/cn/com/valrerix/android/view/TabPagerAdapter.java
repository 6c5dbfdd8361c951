/*
 * Serves a fixed list of TabItems to a ViewFlow. The list is stored by reference, so getCount
 * reflects later changes to it.
 */
package cn.com.valrerix.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Adapter over TabItems: each position's view is that item's content. */
public class TabPagerAdapter extends BaseAdapter {
	private final List<TabItem> items;

	public TabPagerAdapter(Context context, List<TabItem> items) {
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call returns the item's single stored view instance.
		return items.get(position).content;
	}
}
