package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener for the sort list. A tap at any position causes no action.
 */
class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final SortListListener owner;

    EmptyItemClickListener(SortListListener paramSortListListener) {
        this.owner = paramSortListListener;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (paramInt < this.owner.activity.itemList.size()) {
        }
    }
}
