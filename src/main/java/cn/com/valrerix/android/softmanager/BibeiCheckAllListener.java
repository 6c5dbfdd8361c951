/*
 * Copies a check box's new state to every item in BibeiActivity's adapter as the paused flag. It
 * then refreshes the adapter once, after the loop, so all rows redraw together.
 */
package cn.com.valrerix.android.softmanager;

import android.widget.CompoundButton;

import cn.com.valrerix.android.softmanager.bean.TaskItem;

/**
 * 勾选状态改变时应用到所有条目的监听器
 */
class BibeiCheckAllListener implements CompoundButton.OnCheckedChangeListener {

	final BibeiActivity activity;
	
	BibeiCheckAllListener(BibeiActivity h) {
		activity = h;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			TaskItem item = (TaskItem) activity.adapter.getItem(i);
			item.setPaused(isChecked);
		}
		activity.adapter.refresh();
	}

}
