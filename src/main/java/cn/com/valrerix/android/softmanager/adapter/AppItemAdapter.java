/*
 * Backs a list view with AppEntry rows, each showing an icon, a name, a path and a formatted size.
 * Callers fill the list through addItem and removeItem. Neither method notifies the view, so the
 * caller has to call notifyDataSetChanged itself. getView inflates the sysapp_item layout only
 * when there is no row to reuse, keeps the child views in an AppItemViewHolder set as the view's
 * tag, and rebinds them from getItem each time.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class AppItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;
	public AppItemAdapter(Context context) {
       this.context=context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		
	}

	public void addItem(AppEntry str) {
		items.add(str);
	
	}
	

	/**
	 * An index at or past the size is ignored instead of being passed to List.remove.
	 */
	public void removeItem(int pos) {
		if (pos<items.size())
		{
			items.remove(pos);
		
		}
	}

	/**
	 * Returns the backing list itself, so changes made through it change what the adapter shows.
	 */
	public List getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
	
		// The position wraps around the list size, so position 5 in a list of 3 returns item 2.
		return items.get(position%items.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AppEntry data;
		AppItemViewHolder holder = null;
		// On reuse, the holder stored in the tag skips the findViewById lookups.
		if (convertView == null) {
			view = inflater.inflate(R.layout.sysapp_item, null);
			holder = new AppItemViewHolder();
			holder.nameView=(TextView) view.findViewById(R.id.sysapp_item_name);
			holder.sizeView=(TextView) view.findViewById(R.id.sysapp_item_size);
			holder.pathView=(TextView) view.findViewById(R.id.sysapp_item_path);
			holder.iconView = (ImageView) view.findViewById(R.id.sysapp_item_icon);
			view.setTag(holder);
		
		} else {
			view = convertView;
			holder = (AppItemViewHolder) view.getTag();
		}
		 data = (AppEntry) getItem(position);
        if (data!=null)
        {
        	// Entries without an icon fall back to the platform's default app icon.
        	if(data.getIcon()==null)
        	{
        		holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        	}
        	else
        	{
        		holder.iconView.setImageDrawable(data.getIcon());
        	}
        	holder.nameView.setText(data.getName());
        	holder.pathView.setText(data.getPath());
        	holder.sizeView.setText(Formatter.formatFileSize(context, data.getSize()));
        }
       
		return view;
	}
}
