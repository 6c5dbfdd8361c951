/*
 * List adapter that keeps AppEntry rows in an in-memory list and draws each one as a row with
 * icon, name, path and formatted size. Callers change the rows through addItem and removeItem.
 * Neither method notifies the list view, so the caller must ask for a redraw after changing items.
 * getView reuses recycled rows through the AppViewHolder stored in the view tag. It only inflates
 * the layout and looks up child views when no recycled row is offered.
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

/**
 * @ClassName: AppListAdapter
 * @Description: 应用列表适配器
*/
public class AppListAdapter extends BaseAdapter {

	/**
	 * @Description:上下文对象
	*/
	private Context context;
	
	
	private LayoutInflater inflater;
	
	/**
	 * @Description:应用条目集合
	*/
	private List items;
	
	public AppListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
	}

	/** 
	* @Title: addItem 
	* @Description: 向适配器添加应用条目
	* @param item
	*/
	public void addItem(AppEntry item) {
		items.add(item);
	}
	
	public void removeItem(int position){
		// Positions at or past the end are ignored instead of raising an exception.
		if(position < items.size() ){
			items.remove(position);
		}
	}

	/**
	 * Returns the backing list itself, so changes made through it change the adapter's rows
	 * directly.
	 */
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder rowHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_item, null);
			rowHolder = new AppViewHolder(this);
			rowHolder.titleView = ((TextView) convertView
					.findViewById(R.id.app_title));
			rowHolder.sizeView = ((TextView) convertView
					.findViewById(R.id.app_size));
			rowHolder.summaryView = ((TextView) convertView
					.findViewById(R.id.summary));
			rowHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.icon));
			// The holder is cached in the tag so that recycled rows skip the findViewById lookups.
			convertView.setTag(rowHolder);

		} else {
			rowHolder = (AppViewHolder) convertView.getTag();
		}
		AppEntry item = (AppEntry) getItem(position);
		if (item != null) {
			// Entries without an icon fall back to the platform's default app icon, so a recycled
			// row never keeps the previous app's picture.
			if (item.getIcon() == null)
				rowHolder.iconView
						.setImageResource(android.R.drawable.sym_def_app_icon);
			else
				rowHolder.iconView.setImageDrawable(item.getIcon());
			rowHolder.titleView.setText(item.getName());
			rowHolder.summaryView.setText(item.getPath());
			// Formatter turns the byte count into a readable size string; for example, 1536 bytes
			// is shown in KB rather than as a raw number.
			rowHolder.sizeView.setText(Formatter.formatFileSize(context,
					item.getSize()));
		}
		return convertView;
	}
}
