/*
 * Stops the service at a fixed position in the static service list when the dialog button is
 * clicked. It first tries stopService with the item's component; if that throws, it restarts the
 * item's package by process name and kills its pid instead. Either way it toasts the item's label,
 * removes it from the list, refreshes the memory and count texts and the list view, and dismisses
 * the dialog.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class ServiceStopListener implements View.OnClickListener {
    final ServiceActivity activity;
    final int position;
    final AlertDialogBuilder dialog;

    ServiceStopListener(ServiceActivity act, int pos, AlertDialogBuilder d) {
        this.activity = act;
        this.position = pos;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Read before the try, so the stop call targets the entry at position as it is at click
        // time.
        ComponentName stopComponent = ((RunningServiceItem) ServiceActivity.serviceList
                .get(position)).getComponent();
        try {
            // If stopService throws, for example a SecurityException for a service the app may not
            // stop, control passes to the kill fallback.
            activity.stopService(new Intent().setComponent(stopComponent));
            Toast.makeText(
                    activity,
                    activity.getString(R.string.finished)
                            + "\""
                            + ((RunningServiceItem) ServiceActivity.serviceList.get(position))
                            .getLabel() + "\"", Toast.LENGTH_SHORT).show();
            // Removal is the last statement of the try, so when the fallback runs the entry is
            // still at position for it to read.
            ServiceActivity.serviceList.remove(position);
        } catch (Exception e1) {
            activity.activityManager.restartPackage(((RunningServiceItem) ServiceActivity.serviceList
                    .get(position)).getProcessName());
            // getPid returns an Integer that is unboxed for killProcess.
            android.os.Process.killProcess(((RunningServiceItem) ServiceActivity.serviceList.get(
                    position)).getPid());
            Toast.makeText(
                    activity,
                    activity.getString(R.string.finished)
                            + "\""
                            + ((RunningServiceItem) ServiceActivity.serviceList.get(position))
                            .getLabel() + "\"", Toast.LENGTH_SHORT).show();
            ServiceActivity.serviceList.remove(position);
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activity.activityManager.getMemoryInfo(mi);
        // Free memory in whole MB, e.g. 2,097,152,000 bytes / 1,048,576 = 2000.
        activity.runningText.setText(activity.getString(R.string.available)
                + mi.availMem / (1024 * 1024) + " MB ");
        activity.memoryText.setText(activity
                .getString(R.string.running_service)
                + ServiceActivity.serviceList.size() + "  ");
        // An empty list hides the list view, shows countText and clears select-all; otherwise the
        // adapter redraws without the stopped service.
        if (ServiceActivity.serviceList.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.countText.setVisibility(View.VISIBLE);
            activity.selectAllBox.setChecked(false);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.countText.setVisibility(View.GONE);
            ProcessListAdapter adapter = (ProcessListAdapter) activity.listView
                    .getAdapter();
            adapter.notifyDataSetChanged();
        }
        dialog.dismiss();

    }
}
