/*
 * Removes one item from the activity's auto-close list when its row button is clicked: it deletes
 * the package from the store, drops the item from the shared list, redraws the list view's adapter
 * and shows a toast.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Toast;

class AutoCloseRemoveListener implements View.OnClickListener {
    final AutoCloseAdapter adapter;
    final SiftItem item;

    AutoCloseRemoveListener(AutoCloseAdapter ada, SiftItem siftItem) {
        this.adapter = ada;
        this.item = siftItem;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.store.removeAutoClosePackage(item.getPackageName());
        // SiftItem keeps Object's equals, so this removes the exact instance the row was bound to.
        adapter.activity.appList.remove(item);
        AutoCloseAdapter adapter = (AutoCloseAdapter) this.adapter.activity.listView
                .getAdapter();
        adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, R.string.deleted,
                Toast.LENGTH_SHORT).show();
    }
}
