/*
 * Binds a list of AppInfo objects to rows that show the icon, title, name, and CPU and RAM values
 * with text prefixes. Each row view keeps its looked-up children in an AppInfoHolder stored as its
 * tag, so a recycled row skips findViewById.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.diagnostic.model.AppInfo;

import java.util.ArrayList;

public class AppInfoAdapter extends BaseAdapter {

	/**
	 * items is a raw list that is stored, not copied. Every element must be an AppInfo, or getView
	 * throws ClassCastException.
	 */
	public AppInfoAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		AppInfoHolder holder;
		if(null == convertView) {
			// Inflating with a null parent means the row root's layout_ attributes are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_dialog_app_info, null);
			holder = new AppInfoHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.app_icon);
			holder.title = (TextView)convertView.findViewById(R.id.app_title);
			holder.name = (TextView)convertView.findViewById(R.id.app_name);
			holder.cpu = (TextView)convertView.findViewById(R.id.app_cpu);
			holder.ram = (TextView)convertView.findViewById(R.id.app_ram);
			convertView.setTag(holder);
		} else {
			// A recycled view must be one this adapter inflated, because its tag is cast to
			// AppInfoHolder.
			holder = (AppInfoHolder) convertView.getTag();
		}
		
		final AppInfo app = (AppInfo) items.get(position);
		holder.icon.setImageDrawable(app.getIcon());
		holder.title.setText(app.getTitle());
		holder.name.setText(app.getName());
		// String concatenation turns a null CPU or RAM value into the text "null" after the
		// prefix.
		holder.cpu.setText("CPU:" + app.getCpu());
		holder.ram.setText("RAM:"+app.getRam());
		return convertView;
	}

	public Context context;
	public ArrayList items;
}
