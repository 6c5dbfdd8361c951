/*
 * Adapter for a ranking list of AppDetail rows that reuses the question item layout. Each row
 * shows only a 1-based number, the name and the createdAt value in the status view. loadPage is
 * empty, section queries return 0 and getSections returns null, so page and section requests from
 * the base class change nothing.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppDetail;

import java.util.List;

public class RankListAdapter extends DaShiJunAdapter {

	List cachedItems;
	List items;
	private LayoutInflater inflater;
	private AppDetail currentItem;
	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;
	private boolean fetching = false;
	private Handler handler = new AdapterMessageHandler(this);
	private int pageSize = 10;
	private Context context;

	public RankListAdapter(Context context, List items) {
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
		DetailViewHolder viewHolder = null;

		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new DetailViewHolder(this);
			convertView = inflater.inflate(R.layout.dashi_question_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.bustitle_tv);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.buscontent_tv);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_update_time);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.do_count_tv);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_category_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DetailViewHolder) convertView.getTag();
		}

		currentItem = (AppDetail) items.get(position);

		// Rank labels are 1-based: position 2 shows "3.".
		viewHolder.titleView.setText(Integer.toString(position + 1) + ".");
		viewHolder.subtitleView.setText(currentItem.name);
		// Count and date are hidden and status forced visible on every bind, so recycled views
		// always get the same layout.
		viewHolder.countView.setVisibility(View.GONE);
		viewHolder.dateView.setVisibility(View.GONE);
		viewHolder.statusView.setVisibility(View.VISIBLE);
		// Concatenating with "" hands setText the value's string form; a plain int there would be
		// read as a resource id.
		viewHolder.statusView.setText(currentItem.createdAt + "");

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
