/*
 * Adapts a list of AppDetail records to numbered rows built from the row_question layout, inside
 * the DaShiJunAdapter framework. getItemView reuses rows through a ListItemViewHolder kept as the
 * view tag. It fills in the row number and name, then shows the count, author and status views
 * only for fields that are not -1. Each field it shows also relabels one tab of the owning
 * MyInfoTabView, chosen by the mode given at construction. Drawing a row therefore also changes
 * the owner's tab text.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.DaShiJunAdapter;
import cn.com.valrerix.android.dashi.model.AppDetail;

import java.util.List;

class AnswerListAdapter extends DaShiJunAdapter {
	private LayoutInflater inflater;
	/**
	 * Stored as passed and not copied, so changes made by the caller show up on the next redraw.
	 */
	private List items;
	/**
	 * Holds the record of the row being drawn and is reassigned on every getItemView call.
	 */
	private AppDetail currentItem;
	/**
	 * Picks which of the owner's four tab views setStatusText writes to, 1 to 4; any other value
	 * leaves the tabs untouched.
	 */
	private int mode;
	final MyInfoTabView owner;

	public AnswerListAdapter(MyInfoTabView tabView, Context context,
			List items, int mode) {
		super();
		this.owner = tabView;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	protected void loadPage(int page) {
	}

	@Override
	protected void bindSectionView(View view, int position,
			boolean visible) {
	}

	@Override
	public void bindView(View view, int position, int type) {
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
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

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		ListItemViewHolder holder;

		// With no recycled row, inflate a new one and cache its child views in a holder, so later
		// reuse skips findViewById.
		if (convertView == null) {
			holder = new ListItemViewHolder(this);

			convertView = this.inflater.inflate(R.layout.row_question, null);

			holder.titleView = ((TextView) convertView
					.findViewById(R.id.question_title));
			holder.contentView = ((TextView) convertView.findViewById(R.id.text));
			holder.dateView = ((TextView) convertView.findViewById(R.id.date));
			holder.countView = ((TextView) convertView
					.findViewById(R.id.count_view));
			holder.authorView = ((TextView) convertView
					.findViewById(R.id.created_at));
			holder.statusView = ((TextView) convertView
					.findViewById(R.id.update_at));
			holder.rowView = convertView.findViewById(R.id.row_layout);

			convertView.setTag(holder);

		} else {
			holder = (ListItemViewHolder) convertView
					.getTag();
		}

		this.currentItem = ((AppDetail) this.items.get(position));

		// Row numbers are 1-based, so position 0 shows "1.".
		holder.titleView.setText(Integer.toString(position + 1) + ".");
		holder.contentView.setText(this.currentItem.name);
		holder.titleView.setFocusable(true);
		// All four optional views start hidden, so a recycled row does not keep the visibility of
		// its previous item.
		holder.dateView.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);
		holder.authorView.setVisibility(View.GONE);
		holder.statusView.setVisibility(View.GONE);

		// -1 marks a missing value. This chain takes the count text from the first present field,
		// in the order installs, sizeBytes, createdAt. For example, installs -1 and sizeBytes 2048
		// give "2048".
		if (this.currentItem.installs != -1L)
			holder.countView.setText("" + this.currentItem.installs);
		else if (this.currentItem.sizeBytes != -1L)
			holder.countView.setText("" + this.currentItem.sizeBytes);
		else if (this.currentItem.createdAt != -1L)
			holder.countView.setText("" + this.currentItem.createdAt);

		// The count view is shown only when installs is present, and then with installs as its
		// text, whatever the chain above chose.
		if (this.currentItem.installs == -1L) {
			holder.countView.setVisibility(View.GONE);
		} else {

			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("" + this.currentItem.installs);

			// setStatusText can run up to three times per row and the last present field wins.
			// With installs and sizeBytes both set, the tab ends with the label from the sizeBytes
			// branch.
			setStatusText("\u56de\u7b54");
		}

		if (this.currentItem.createdAt == -1L) {
			holder.authorView.setVisibility(View.GONE);
		} else {

			holder.authorView.setVisibility(View.VISIBLE);
			holder.authorView.setText("" + this.currentItem.createdAt);

			setStatusText("\u5206\u6570");
		}

		if (this.currentItem.sizeBytes == -1L) {
			holder.statusView.setVisibility(View.GONE);
		} else {

			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText("" + this.currentItem.sizeBytes);

			setStatusText("\u95ee\u9898");
		}

		return convertView;
	}

	/**
	 * Writes the label to the owner's tab selected by mode.
	 */
	private void setStatusText(String str_status) {
		switch (this.mode) {
		case 1:
			owner.firstTabView.setText(str_status);
			break;
		case 2:
			owner.secondTabView.setText(str_status);
			break;
		case 3:
			owner.thirdTabView.setText(str_status);
			break;
		case 4:
			owner.fourthTabView.setText(str_status);
			break;
		default:
			break;
		}

	}
}
