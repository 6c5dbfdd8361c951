/*
 * Removes an app from the sift list on click: its package is taken out of the activity's
 * siftStore, the item out of appList, the list view's adapter redraws and a deleted toast appears.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Toast;

class SiftRemoveListener implements View.OnClickListener {
    final SiftAdapter adapter;
    final SiftItem item;

    SiftRemoveListener(SiftAdapter ada, SiftItem siftItem) {
        this.adapter = ada;
        this.item = siftItem;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.siftStore.removeSiftPackage(item.getPackageName());
        // Matches this exact SiftItem instance, because the class keeps Object's equals.
        adapter.activity.appList.remove(item);
        SiftAdapter adapter = (SiftAdapter) this.adapter.activity.listView
                .getAdapter();
        adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, R.string.deleted,
                Toast.LENGTH_SHORT).show();
    }
}
