/*
 * Lists the widget's button slots for WidgetSettingsActivity. Each row shows a title from the
 * given list and a spinner of fourteen button types. The spinner's selection is loaded from the
 * activity per row id and saved back to it. Every getView call builds the row from scratch with a
 * new RowViewHolder, sets the saved selection, and then attaches a SpinnerItemListener to handle
 * later choices.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerListAdapter extends BaseAdapter
{
	private ArrayList items;
	final WidgetSettingsActivity activity;
	LayoutInflater inflater;

	public SpinnerListAdapter(WidgetSettingsActivity activity2,
			Context context, ArrayList strings)
	{
		activity = activity2;
		items = strings;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, so each call inflates a new row and spinner.
		View row = inflater.inflate(R.layout.preferences_item, null);
		RowViewHolder holder = new RowViewHolder(activity);

		holder.title = (TextView) row.findViewById(R.id.title);
		holder.subtitle = (TextView) row.findViewById(R.id.subtitle);
		holder.spinner = (Spinner) row.findViewById(R.id.spinner);
		holder.icon = (ImageView) row.findViewById(R.id.icon);

		row.setTag(holder);


		ArrayAdapter spinnerContent = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item);

		spinnerContent
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of these fourteen labels defines the spinner index that is stored per row and
		// passed to widgetIconResource. Inserting or reordering entries changes what the saved
		// indexes mean.
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_wifi));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_bluetooth));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_sync));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_airplane));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_rotate));

		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_taskman));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_quickset));
		spinnerContent.add(activity.getResources()
				.getString(R.string.widget_button_label_cleaner));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_filemanager));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_installer));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_battery));

		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_stopall));
		spinnerContent.add(activity.getResources()
				.getString(R.string.widget_button_label_bright));
		spinnerContent.add(activity.getResources().getString(
				R.string.widget_button_label_gps));

		holder.spinner.setAdapter(spinnerContent);
		
		// The stored value for this row's id is used directly as a spinner index into the fourteen
		// entries above.
		int positionInPreferences = activity.loadWidgetSlot(activity,
				getItemId(position));

		holder.spinner.setSelection(positionInPreferences);

		// Titles come from the list through a CharSequence cast, so list items must be
		// CharSequence or the cast fails.
		holder.title.setText((CharSequence) items.get(position));

		// The listener receives the row position, so it saves under the same id that was used for
		// loading.
		holder.spinner.setOnItemSelectedListener(new SpinnerItemListener(this, holder, position));

		return row;
	}

}
