/*
 * Toggles a cloud backup item's checked flag when its checkbox is clicked, then copies the new
 * value onto the row's checkbox.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;

class CloudBackUpCheckClickListener implements android.view.View.OnClickListener {
	final CloudBackUpItem item;
	final DownloadRowHolder holder;
	final CloudBackUpAdapter adapter;

	CloudBackUpCheckClickListener(CloudBackUpAdapter downloadAdapter,
			CloudBackUpItem taskItem, DownloadRowHolder viewHolder) {
		adapter = downloadAdapter;
		item = taskItem;
		holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// The negated flag is turned into the text "true" or "false" and compared with "true", so
		// the stored value ends up as the opposite of the old one.
		item.setChecked((new StringBuilder()).append(!item.isChecked())
				.toString().equalsIgnoreCase("true"));
		holder.checkBox.setChecked(item.isChecked());

	}

}
