/*
 * Handles item clicks on the owner activity's list. The body only compares position with the size
 * of itemList and takes no action in either case.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final SortListListener owner;

    EmptyItemClickListener(SortListListener listener) {
        this.owner = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < this.owner.activity.itemList.size()) {
        }
    }
}
