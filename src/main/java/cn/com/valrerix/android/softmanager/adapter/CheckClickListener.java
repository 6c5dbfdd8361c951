/*
 * Toggles an AppItem's selected flag on each click and writes the new value back to the row's
 * check box, so the view and the item stay in step.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.AppItem;

class CheckClickListener implements View.OnClickListener {

	final BackupAdapter adapter;
	final AppItem item;
	final BackupViewHolder holder;

	CheckClickListener(BackupAdapter appDownloadAdapter, AppItem item,
			BackupViewHolder holder) {
		this.adapter = appDownloadAdapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		item.setSelected(!item.isSelected());
		holder.checkBox.setChecked(item.isSelected());
	}
}
