/*
 * Toggles the expanded flag of the tapped ItemWrapper in the question center's list and redraws
 * the list so the change shows.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.ItemWrapper;

class ItemCheckToggleListener implements AdapterView.OnItemClickListener {
	final DashiQuestionCenterActivity centerActivity;

	ItemCheckToggleListener(DashiQuestionCenterActivity centerActivity) {
		this.centerActivity = centerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ItemWrapper) this.centerActivity.questionList.get(position)).expanded = (!((ItemWrapper) this.centerActivity.questionList.get(position)).expanded);
		// The click position is used directly as an index into questionList, so that list must
		// line up row for row with listView2's adapter.
		this.centerActivity.listView2.getAdapter().notifyDataSetChanged();
	}
}
