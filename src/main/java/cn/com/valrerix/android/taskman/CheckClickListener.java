/*
 * Flips the checked flag of one RunningServiceItem when its row checkbox is clicked, then copies
 * the new flag back to that row's checkbox.
 */
package cn.com.valrerix.android.taskman;

import android.view.View;

/*
 * 点击复选框时切换服务项的选中状态
 */
class CheckClickListener implements View.OnClickListener {
	final RunningServiceItem info;
	final ServiceViewHolder holder;
	final ProcessListAdapter adapter;

	CheckClickListener(ProcessListAdapter adapter, RunningServiceItem item, ServiceViewHolder holder) {
		this.adapter = adapter;
		info = item;
		this.holder = holder;
	}

	public void onClick(View view) {
		info.setChecked(Boolean.valueOf(!(info.getChecked().booleanValue())));
		// The box is set from the item, not from the click, so it always shows the stored flag.
		holder.checkBox.setChecked(info.getChecked());
	}
}
