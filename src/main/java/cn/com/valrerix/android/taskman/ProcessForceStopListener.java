/*
 * Force-stops the process at a fixed list position when the dialog's button is clicked: it asks
 * ActivityManager to restart the package, kills the process by pid, toasts its label, removes it
 * from the list, and refreshes the available-memory and process-count texts before dismissing the
 * dialog. The position is captured when the listener is made, so it must still index the same
 * entry at click time.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class ProcessForceStopListener implements View.OnClickListener {
    final ProcessActivity activity;
    final int position;
    final AlertDialogBuilder dialog;

    ProcessForceStopListener(ProcessActivity act, int pos, AlertDialogBuilder d) {
        this.activity = act;
        this.position = pos;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.activityManager.restartPackage(((ProcessInfo) activity.processList
                .get(position)).getPackageName());
        android.os.Process.killProcess(((ProcessInfo) activity.processList.get(position))
                .getPid());
        // The toast reads the label at position, so the removal below has to stay after it.
        Toast.makeText(
                activity,
                activity.getString(R.string.finished)
                        + "\""
                        + ((ProcessInfo) activity.processList.get(position)).getLabel()
                        + "\"", Toast.LENGTH_SHORT).show();
        activity.processList.remove(position);
        // Free memory is turned from bytes into whole MB by integer division, e.g. 1,572,864,000 /
        // 1,048,576 = 1500.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activity.activityManager.getMemoryInfo(mi);
        activity.memoryText.setText(activity
                .getString(R.string.available) + mi.availMem
                / (1024 * 1024) + " MB ");
        activity.countText.setText(activity
                .getString(R.string.running_process)
                + activity.processList.size() + "  ");
        // An empty list swaps the list view for the empty text and clears select-all; otherwise
        // the adapter is told to redraw without the removed row.
        if (activity.processList.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.selectAllBox.setChecked(false);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.GONE);
            ProcessAdapter adapter = (ProcessAdapter) activity.listView
                    .getAdapter();
            adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
