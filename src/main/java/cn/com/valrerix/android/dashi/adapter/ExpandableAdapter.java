/*
 * Adapter for ItemWrapper rows, each showing the wrapped item's name and meta title as HTML. Rows
 * are single-line or full-length according to the wrapper's expanded flag, and a label reads 收起
 * (collapse) when expanded and 展开 (expand) when collapsed. loadPage is empty and section queries
 * return 0, so page requests from the base class change nothing.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.ItemWrapper;
import cn.com.valrerix.android.dashi.util.HtmlUtils;

import java.util.List;

public class ExpandableAdapter extends DaShiJunAdapter {

	private List items;
	private LayoutInflater inflater;
	private Context context;
	private ItemWrapper currentItem;

	public ExpandableAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
	protected void loadPage(int page) {

	}

	@Override
	protected void bindSectionView(View v, int position, boolean visible) {

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ExpandableViewHolder tvh = null;
		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			tvh = new ExpandableViewHolder(this);
			convertView = inflater.inflate(R.layout.first_floor_item_1, null);
			tvh.titleView = (TextView) convertView.findViewById(R.id.buscontent_tv);
			tvh.subtitleView = (TextView) convertView.findViewById(R.id.item_update_time);
			tvh.timeView = (TextView) convertView.findViewById(R.id.user_name);
			convertView.setTag(tvh);
		} else {
			tvh = (ExpandableViewHolder) convertView.getTag();
		}

		// The wrapper's item and meta are dereferenced directly, so both must be non-null.
		currentItem = (ItemWrapper) items.get(position);
		tvh.titleView.setText(HtmlUtils.toHtml(currentItem.item.getName()));
		tvh.subtitleView.setText(HtmlUtils.toHtml(currentItem.meta.getTitle()));
		// Both text views switch line mode together in each branch, so a recycled row never keeps
		// another row's state.
		if (currentItem.expanded) {
			tvh.subtitleView.setSingleLine(false);
			tvh.titleView.setSingleLine(false);
			tvh.timeView.setText("收起");
		} else {
			tvh.subtitleView.setSingleLine(true);
			tvh.titleView.setSingleLine(true);
			tvh.timeView.setText("展开");
		}

		return convertView;
	}

	@Override
	public void bindView(View view, int position, int type) {

	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
