/*
 * Adapter for a list of AppItem rows drawn in two styles from one layout. Items without a package
 * string get numbered rows, and items with one get highlighted HTML rows with tappable links. When
 * the base class asks for a page, a ListLoadTask is started on a new thread, guarded by the
 * fetching flag. Section queries all return 0, so only position 0 counts as a section start, and
 * bindSectionView does nothing.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.List;

public class DashiDetailAdapter extends DaShiJunAdapter {

	private AppItem currentItem;
	List pendingItems;
	List items;
	long lastItemId;
	int pageSize = 10;
	private LayoutInflater inflater;
	private ColorStateList titleColors;
	private ColorStateList subtitleColors;
	Context context;
	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;
	/**
	 * fetching keeps loadPage from starting a second fetch thread while one runs.
	 */
	boolean fetching = false;
	Handler handler = new ListDisplayHandler(this);

	String queryKey;
	int categoryId;
	int sortMode;

	public DashiDetailAdapter(Context context, List items, String key, int cateId, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.queryKey = key;
		this.categoryId = cateId;
		this.sortMode = mode;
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
		if (!fetching) {
			fetching = true;
			// The page argument is ignored; which rows to fetch is left to ListLoadTask.
			new Thread(new ListLoadTask(this)).start();
		}
	}

	@Override
	protected void bindSectionView(View v, int position, boolean visible) {

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and cached in the tag. Recycled rows
		// reuse that holder.
		if (convertView == null) {
			viewHolder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.solution_item_1, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.bustitle_tv);
			viewHolder.divider = convertView.findViewById(R.id.div);
			viewHolder.meta = (TextView) convertView.findViewById(R.id.item_update_time);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.buscontent_tv);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.do_count_tv);
			// The layout's default title and subtitle colors are captured so numbered rows can
			// undo the fixed color a recycled link-style row was given.
			titleColors = viewHolder.title.getTextColors();
			subtitleColors = viewHolder.subtitle.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// currentItem is a field but only read within this call.
		currentItem = (AppItem) items.get(position);

		if (currentItem.isSelected()) {
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
		}

		viewHolder.subtitle.setText(HtmlUtils.toHtml(currentItem.getName()));
		// A null or empty package string selects the numbered style. Otherwise the row shows ">>>"
		// and the package text as HTML.
		if (TextUtils.isEmpty(currentItem.getPkg())) {
			// Numbering is 1-based: position 0 shows "1.".
			viewHolder.title.setText(position + 1 + ".");
			viewHolder.extra.setVisibility(View.VISIBLE);
			viewHolder.title.setTextColor(titleColors);
			viewHolder.subtitle.setTextColor(subtitleColors);
			// Line modes are set in both branches because a recycled view may carry the other
			// style's settings.
			viewHolder.subtitle.setSingleLine(true);
			viewHolder.meta.setSingleLine(true);

			viewHolder.meta.setText(context.getString(R.string.solution_ways) + currentItem.getUpdateTime()
					+ context.getString(R.string.solution_viewed_ways));
			viewHolder.extra.setText(TimeUtils.formatRelativeTime(context, currentItem.getDataSize(),
					currentItem.timestamp));
		} else {
			viewHolder.extra.setVisibility(View.GONE);

			viewHolder.title.setText(">>>");
			viewHolder.title.setTextColor(Color.parseColor("#fe9802"));
			viewHolder.subtitle.setTextColor(Color.parseColor("#fe9802"));
			viewHolder.subtitle.setSingleLine(false);
			viewHolder.meta.setSingleLine(false);
			// A very large line limit lets the link text show in full.
			viewHolder.meta.setMaxLines(99999);
			viewHolder.meta.setClickable(true);
			viewHolder.meta.setText(HtmlUtils.toHtml(currentItem.getPkg()));
			// LinkMovementMethod makes links in the HTML text respond to taps.
			viewHolder.meta.setMovementMethod(LinkMovementMethod.getInstance());
			viewHolder.meta.setFocusable(true);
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
