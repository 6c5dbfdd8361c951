/*
 * Feeds a list view with RunningServiceItem rows that show an icon, a label, a class name and a
 * checkbox. Clicking the checkbox toggles the item's flag through CheckClickListener. Row views
 * are recycled, with a ServiceViewHolder stored as each view's tag, so view lookups run only when
 * a row is first inflated.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * 服务列表适配器
 */
public class ProcessListAdapter extends BaseAdapter {
	/**
	 * A raw list that getView casts to RunningServiceItem, so it must hold only that type.
	 */
	private ArrayList items;
	LayoutInflater inflater;
	final ServiceActivity activity;

	public ProcessListAdapter(ServiceActivity activity, Context context, ArrayList layoutItems) {
		this.activity = activity;
		items = layoutItems;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the stored item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.service_list_item, null);

			holder = new ServiceViewHolder(activity);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.title = (TextView) convertView.findViewById(R.id.task_title_tv);
			holder.detail = (TextView) convertView.findViewById(R.id.task_detail_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.task_cb);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder made when it was first inflated.
			holder = (ServiceViewHolder) convertView.getTag();
		}

		RunningServiceItem appInfo = (RunningServiceItem) items.get(position);
		holder.icon.setImageDrawable(appInfo.getIcon());
		holder.title.setText(appInfo.getLabel());
		holder.detail.setText(appInfo.getClassName());
		holder.checkBox.setChecked(appInfo.getChecked());
		// A new listener is attached on every bind, so a recycled checkbox acts on the item it now
		// shows rather than the one it showed before.
		holder.checkBox.setOnClickListener(new CheckClickListener(this, appInfo, holder));
		return convertView;
	}

}
