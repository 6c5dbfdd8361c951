/*
 * Feeds a list of SpinnerDataHolder entries to a list view and builds one row per entry, with a
 * title and a spinner. Each row's spinner is filled from its entry's adapter and preselected with
 * the index returned by the activity's loadWidgetSlot for that position. It then gets a
 * ButtonSpinnerListener bound to this adapter, the row's holder and its position.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class WidgetAdapter extends BaseAdapter {

	final UpdateWidgetActivity activity;
	private ArrayList items;
	LayoutInflater inflater;
	/**
	 * getView overwrites this with each row's loaded index, so it holds the value for the row
	 * built most recently.
	 */
	int selection;

	public WidgetAdapter(UpdateWidgetActivity activity, Context context,
			ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		view = inflater.inflate(R.layout.update_widget_item, null);

		ViewHolder holder = new ViewHolder(activity);
		holder.title = (TextView) view.findViewById(R.id.widgetText);
		holder.subtitle = (TextView) view.findViewById(R.id.widgetCurrent);
		holder.spinner = (Spinner) view.findViewById(R.id.widgetSpinner);
		holder.icon = (ImageView) view.findViewById(R.id.widgetIcon);
		view.setTag(holder);

		holder.spinner.setAdapter(((SpinnerDataHolder) items.get(position)).getAdapter());
		selection = this.activity.loadWidgetSlot(this.activity, position);
		// The selection is applied before the listener below is attached, so this adapter's
		// listener is not yet registered when this call runs.
		holder.spinner.setSelection(selection);
		holder.title.setText(((SpinnerDataHolder) items.get(position)).getName());
		holder.spinner.setOnItemSelectedListener(new ButtonSpinnerListener(this, holder, position));

		return view;
	}
}
