/*
 * Adapter for a question list of AppItem rows. Each row shows a 1-based number, the name, a
 * TimeUtils-formatted value, a summary line, a solved or unsolved status and an optional count.
 * loadPage starts at most one QaLoadTask thread at a time. The handler field holds a
 * QaMessageHandler built with this adapter. Section queries return 0, and section binding does
 * nothing.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.List;

public class DashiQuestionAdapter extends DaShiJunAdapter {

	List pendingItems;
	List items;
	long lastItemId;
	int pageSize = 10;
	private LayoutInflater inflater;
	Context context;
	private AppItem currentItem;
	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;
	boolean fetching = false;
	Handler handler = new QaMessageHandler(this);

	public DashiQuestionAdapter(Context context, List items) {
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
		// fetching prevents a second fetch thread. The page argument is not used.
		if (!fetching) {
			fetching = true;
			new Thread(new QaLoadTask(this)).start();
		}
	}

	@Override
	protected void bindSectionView(View v, int position, boolean visible) {

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		MixedViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new MixedViewHolder(this);
			convertView = inflater.inflate(R.layout.dashi_question_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.bustitle_tv);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.buscontent_tv);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_update_time);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.do_count_tv);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_category_tv);	
			viewHolder.divider = convertView.findViewById(R.id.item_divider);
			viewHolder.extraView = (TextView) convertView.findViewById(R.id.item_reputation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MixedViewHolder) convertView.getTag();
		}

		currentItem = (AppItem) items.get(position);

		// Integer.toString(position + 1) makes the label 1-based: position 0 shows "1.".
		viewHolder.titleView.setText(Integer.toString(position + 1) + ".");
		viewHolder.subtitleView.setText(currentItem.getName());
		// TimeUtils formats the item's data size together with its timestamp.
		viewHolder.countView
				.setText(TimeUtils.formatRelativeTime(context, currentItem.getDataSize(), currentItem.timestamp));
		viewHolder.dateView.setText(context.getString(R.string.solution_ways) + currentItem.getUpdateTime()
				+ context.getString(R.string.solution_viewed_ways));

		// Only a sort index of 0 shows as unsolved; any other value, negatives included, shows as
		// solved.
		if (currentItem.getSortIndex() == 0) {
			viewHolder.statusView.setTextColor(Color.RED); // 未解决
																	// 红色
			viewHolder.statusView.setText(context
					.getString(R.string.question_category_unsolved));
		} else {
			viewHolder.statusView.setTextColor(Color.parseColor("#ff679306")); // 已解决
																				// 绿色
			viewHolder.statusView.setText(context
					.getString(R.string.question_category_solved));
		}
		// Only a positive value shows the divider and writes extraView. For 0 or below, only the
		// divider is hidden and extraView is left as it was.
		if (currentItem.getLastOpened() > 0) {
			viewHolder.divider.setVisibility(View.VISIBLE);
			// Concatenating with "" passes the value as text, since a plain int given to setText
			// would be read as a resource id.
			viewHolder.extraView.setText(currentItem.getLastOpened() + "");
		} else {
			viewHolder.divider.setVisibility(View.GONE);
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
