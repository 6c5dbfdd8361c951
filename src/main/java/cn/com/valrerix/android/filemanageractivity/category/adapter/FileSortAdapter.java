/*
 * Binds a list of FileItem objects to list or grid rows, showing each item's icon and name.
 * getCount reads the live size of the list passed to the constructor, so the caller and this
 * adapter share the same data.
 */
package cn.com.valrerix.android.filemanageractivity.category.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.category.AudioSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.util.List;

public class FileSortAdapter extends BaseAdapter {
	private List items;
	private Context context;
	LayoutInflater inflater;

	private ImageView thumbnail;
	private TextView nameView;

	public FileSortAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the FileItem; callers that need the entry
		// must read it from the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// isGridMode decides the layout only at inflate time; recycled rows keep their first
		// layout.
		if (convertView == null) {
			if(AudioSort_Activity.isGridMode)
			convertView = inflater.inflate(R.layout.folder_grid_item, null);
			else
				convertView = inflater.inflate(R.layout.folder_list_item, null); 
		}

		// thumbnail and nameView are fields reassigned on every call, so they only ever hold the
		// views of the row bound last. The views are looked up again on each call because nothing
		// is cached on the recycled row.
		thumbnail = (ImageView) convertView
				.findViewById(R.id.item_icon);
		nameView = (TextView) convertView
				.findViewById(R.id.item_name);

		// Each element is cast to FileItem, so any other object in the list throws
		// ClassCastException here.
		thumbnail.setImageDrawable(((FileItem) items.get(position)).getIcon());
		nameView.setText(((FileItem) items.get(position)).getName());
		return convertView;
	}

}
