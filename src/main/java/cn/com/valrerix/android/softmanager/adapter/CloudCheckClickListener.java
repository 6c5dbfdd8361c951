/*
 * Click handler for a download row's checkbox. It flips the task's paused flag and shows the new
 * value in the checkbox, so a checked box means the task is marked as paused.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.TaskItem;

/**
 * @ClassName: CloudCheckClickListener
 * @Description: 切换任务的暂停标记并同步复选框
*/
class CloudCheckClickListener implements View.OnClickListener{
	
    final TaskItem item ;
    
    final DownloadViewHolder holder;
    
    final DownloadAdapter adapter;
    
	CloudCheckClickListener(DownloadAdapter adapter,TaskItem item,DownloadViewHolder holder)
	{
		this.adapter=adapter;
		this.item=item;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		item.setPaused(!item.isPaused());
		holder.checkBox.setChecked(item.isPaused());
	}
}
