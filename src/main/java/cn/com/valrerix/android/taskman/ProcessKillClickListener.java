/*
 * Adds the package of the process at a fixed list position to the SiftListStore on click and
 * removes that process from the on-screen list. A package the store already reports only triggers
 * a toast and leaves the list unchanged. In both cases the popup is dismissed at the end.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.taskman.manager.SiftListStore;

class ProcessKillClickListener implements View.OnClickListener {
    final ProcessActivity activity;
    final int position;
    final ActionPopup dialog;

    ProcessKillClickListener(ProcessActivity activity, int pos, ActionPopup d) {
        this.activity = activity;
        this.position = pos;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // A new store is built on every click and written to the activity's siftStore field,
        // replacing any earlier instance.
        activity.siftStore = new SiftListStore(activity);
        ProcessInfo removedItem = (ProcessInfo) activity.processList.get(position);
        String packageName = removedItem.getPackageName();
        // Checking membership first means this path never adds a package the store already
        // reports.
        if (activity.siftStore.isSiftPackage(packageName)) {
            Toast.makeText(activity, R.string.app_already_exist,
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.siftStore.addSiftPackage(packageName);
            activity.processList.remove(position);
            // The count is read after the removal, e.g. 5 listed processes show as 4.
            activity.countText.setText(activity
                    .getString(R.string.running_process)
                    + activity.processList.size() + "  ");

            // An empty list swaps the list view for the empty text; otherwise the adapter is
            // refreshed so the removed row disappears.
            if (activity.processList.size() == 0) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
                ProcessAdapter adapter = (ProcessAdapter) activity.listView
                        .getAdapter();
                adapter.notifyDataSetChanged();
            }
            Toast.makeText(activity, R.string.add_success,
                    Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
