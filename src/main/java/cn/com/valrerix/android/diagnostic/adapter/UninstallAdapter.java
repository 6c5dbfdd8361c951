/*
 * Binds AppEntry objects to rows that show the app name next to an uninstall button. Each bind
 * gives the button a new UninstallClickListener with the row position, and that listener reads the
 * entry from this adapter's items.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.diagnostic.model.AppEntry;

import java.util.List;

public class UninstallAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * items is package-private because UninstallClickListener reads it directly.
	 */
	List items;
	public UninstallAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// The cast runs before inflation, so a non-AppEntry element fails even for a brand-new
		// row.
		current = (AppEntry) items.get(position);
		if (null == convertView) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.item_layout_uninstall, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.app_entry_title);
			holder.actionButton = (Button)convertView.findViewById(R.id.app_entry_uninstall_button);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.titleView.setText(current.getAppName());
		// The listener stores only the position, not the entry, so the entry is looked up again
		// when the button is clicked.
		holder.actionButton.setOnClickListener(new UninstallClickListener(this, position));
		return convertView;
		
	}
	Context context;
	private AppEntry current;
}
