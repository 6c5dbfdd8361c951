/*
 * Click handler for one app row: each click flips the item's enabled flag. It then copies the new
 * value onto the row's checkbox, so the model and the widget stay in step.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.AppDetailItem;

/**
 * @ClassName: AppCheckClickListener
 * @Description: 切换应用条目的勾选状态并同步复选框
*/
class AppCheckClickListener implements View.OnClickListener{
	
	final AppDetailItem item ;
    
	final InstalledViewHolder holder;
    
    final InstalledAppAdapter adapter;

	AppCheckClickListener(InstalledAppAdapter adapter,AppDetailItem item,InstalledViewHolder holder)
	{
		this.adapter=adapter;
		this.item=item;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		item.setEnabled(!item.isEnabled());
		holder.checkBox.setChecked(item.isEnabled());
	}
}
