/*
 * Feeds a list of BatteryInfoItem objects to a list view. Each row is inflated from
 * battery_info_item through the activity's inflater, and its icon, title and detail are filled
 * from the item at that position. A ListItemHolder stored as the row's tag caches the child views
 * for recycled rows.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class BatteryInfoAdapter extends BaseAdapter {

	/**
	 * Raw list. getItem casts each element to BatteryInfoItem, so any other type throws
	 * ClassCastException.
	 */
	private ArrayList items;
	final BatteryMainActivity owner;
	/**
	 * Overwritten on every getView call and holds only the last item bound.
	 */
	private BatteryInfoItem currentItem;
	
	public BatteryInfoAdapter(BatteryMainActivity batterymainactivity, ArrayList arraylist) {
		super();
		owner = batterymainactivity;
		items = arraylist;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public BatteryInfoItem getItem(int i) {
		return (BatteryInfoItem)items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return (long)i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Object obj;
		// A new row is inflated and its children are looked up once. A recycled row reuses the
		// holder from its tag.
		if(view == null) {
			obj = new ListItemHolder(this);
			view = owner.inflater.inflate(R.layout.battery_info_item, null);
			((ListItemHolder) (obj)).iconView = (ImageView)view.findViewById(R.id.info_icon);
			((ListItemHolder) (obj)).titleText = (TextView)view.findViewById(R.id.info_title);
			((ListItemHolder) (obj)).detailText = (TextView)view.findViewById(R.id.info_detail);
			view.setTag(obj);
		} else {
			obj = (ListItemHolder)view.getTag();
		}
		currentItem = getItem(i);
		// A null item leaves a recycled row showing whatever it showed before.
		if(currentItem != null) {
			((ListItemHolder) (obj)).iconView.setBackgroundResource(currentItem.iconRes);
			((ListItemHolder) (obj)).titleText.setText(currentItem.title);
			((ListItemHolder) (obj)).detailText.setText(currentItem.summary);
		}
		return view;
	}
}
