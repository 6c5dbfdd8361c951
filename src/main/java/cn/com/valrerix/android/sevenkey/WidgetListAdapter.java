/*
 * Builds a preview row for each widget in the list, rebuilt on every getView call. Each item is an
 * Integer widget number n. The row's background comes from the "backSettings" preference n +
 * "back". Its seven buttons and indicators come from the "spinner" preferences n +
 * "widget_buttonK" and are drawn through SevenKeyWidget.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class WidgetListAdapter extends BaseAdapter
{
	public Context context;
	private List items;

	private LayoutInflater inflater;

	public WidgetListAdapter(Context context2, List strings)
	{
		inflater = LayoutInflater.from(context2);
		context = context2;
		items = strings;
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

		// convertView is not reused, so each row is inflated anew.
		View row = inflater.inflate(R.layout.widget_list_item, null);
		// The holder is filled but not attached to the row, so it serves only this call.
		WidgetItemHolder holder = new WidgetItemHolder(this);

		holder.layout = (LinearLayout) row.findViewById(R.id.widget_list_item_layout);

		holder.button1 = (ImageView) row.findViewById(R.id.WidgetBtn1);
		holder.button2 = (ImageView) row.findViewById(R.id.WidgetBtn2);
		holder.button3 = (ImageView) row.findViewById(R.id.WidgetBtn3);
		holder.button4 = (ImageView) row.findViewById(R.id.WidgetBtn4);

		holder.button5 = (ImageView) row.findViewById(R.id.WidgetBtn5);
		holder.button6 = (ImageView) row.findViewById(R.id.WidgetBtn6);
		holder.button7 = (ImageView) row.findViewById(R.id.WidgetBtn7);
		
		holder.indicator1 = (ImageView) row.findViewById(R.id.p1);
		holder.indicator2 = (ImageView) row.findViewById(R.id.p2);
		holder.indicator3 = (ImageView) row.findViewById(R.id.p3);
		holder.indicator4 = (ImageView) row.findViewById(R.id.p4);

		holder.indicator5 = (ImageView) row.findViewById(R.id.p5);
		holder.indicator6 = (ImageView) row.findViewById(R.id.p6);
		holder.indicator7 = (ImageView) row.findViewById(R.id.p7);
		
		// Items must be Integer; the value is the widget number that prefixes every preference key
		// below.
		int n = ((Integer) items.get(position)).intValue();

		SharedPreferences sp = context.getSharedPreferences("backSettings", Context.MODE_PRIVATE);
		// The key is the number followed by "back": widget 12 reads "12back", which defaults to 0
		// when unset.
		int prefValue = sp.getInt(n + "back", 0);

		// 0 picks the normal background, 1 the system one, and any other value the theme one.
		if (prefValue == 0)
		{
			holder.layout.setBackgroundResource(R.drawable.widget_item_background_normal);
		}
		else if (prefValue == 1)
		{
			holder.layout.setBackgroundResource(R.drawable.widget_item_background_system);
		}
		else
		{
			holder.layout.setBackgroundResource(R.drawable.widget_item_background_theme);
		}

		SharedPreferences spinnerPrefs = context.getSharedPreferences("spinner", Context.MODE_PRIVATE);


		// Each button k reads the key n + "widget_buttonK", so widget 12, button 1 reads
		// "12widget_button1". The same stored value feeds both the bitmap and the indicator, and
		// the leading argument 1 is passed unchanged to both SevenKeyWidget calls.
		holder.button1.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button1", 0), context));
		// getIconResId also receives the button number, 1 to 7, as its second argument.
		holder.indicator1.setImageResource(SevenKeyWidget.getIconResId(1, 1, spinnerPrefs.getInt(n + "widget_button1", 0)));

		// An unset slot defaults to its button number minus one, so a fresh widget shows types 0
		// to 6 in order across buttons 1 to 7.
		holder.button2.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button2", 1), context));

		holder.indicator2.setImageResource(SevenKeyWidget.getIconResId(1, 2, spinnerPrefs.getInt(n + "widget_button2", 1)));

		holder.button3.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button3", 2), context));

		holder.indicator3.setImageResource(SevenKeyWidget.getIconResId(1, 3, spinnerPrefs.getInt(n + "widget_button3", 2)));
		
		holder.button4.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button4", 3), context));

		holder.indicator4.setImageResource(SevenKeyWidget.getIconResId(1, 4, spinnerPrefs.getInt(n + "widget_button4", 3)));
		
		holder.button5.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button5", 4), context));

		holder.indicator5.setImageResource(SevenKeyWidget.getIconResId(1, 5, spinnerPrefs.getInt(n + "widget_button5", 4)));

		holder.button6.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button6", 5), context));
		holder.indicator6.setImageResource(SevenKeyWidget.getIconResId(1, 6, spinnerPrefs.getInt(n + "widget_button6", 5)));
		
		holder.button7.setImageBitmap(SevenKeyWidget.getButtonIcon(1, spinnerPrefs.getInt(n + "widget_button7", 6), context));
		holder.indicator7.setImageResource(SevenKeyWidget.getIconResId(1, 7, spinnerPrefs.getInt(n + "widget_button7", 6)));
		
		return row;
	}
}
