/*
 * Applies the select-all checkbox state to every row in the activity's list, then has the adapter
 * redraw so each row's checkbox follows.
 */
package cn.com.valrerix.android.CleanUpTool;

import android.widget.CompoundButton;

import cn.com.valrerix.android.CleanUpTool.model.JunkItem;

class SelectAllListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final CleanUpActivity activity;

	SelectAllListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		for (int i = 0; i < activity.items.size(); i++) {
			((JunkItem) activity.items.get(i)).setChecked(isChecked);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
