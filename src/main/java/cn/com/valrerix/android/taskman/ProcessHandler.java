/*
 * Applies process loading results on the thread the Handler is bound to. Message 1 carries one
 * ProcessInfo to add; message 0 marks the end of loading, pruning entries, updating memory and
 * count texts, dismissing the loading dialog and starting a timer that refreshes CPU values every
 * 4 seconds; message 2 just redraws after such a refresh. Each branch that changes processList
 * ends with notifyDataSetChanged on the activity's adapter.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;

/**
 * 消息处理器
 *
 */
class ProcessHandler extends Handler {
    final ProcessActivity activity;

    ProcessHandler(ProcessActivity act) {
        activity = act;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProcessInfo requestInfo = (ProcessInfo) msg.obj;
                // Only complete entries are kept: killable ones go to the end and non-killable
                // ones to the front, so non-clearable processes gather at the top in reverse
                // arrival order. An incomplete entry is dropped, but the list is still redrawn.
                if (requestInfo.isComplete() && requestInfo.isKillable()) {
                    activity.processList.add(requestInfo);
                } else if (requestInfo.isComplete() && !requestInfo.isKillable()) {
                    if (activity.processList.size() > 0)
                        activity.processList.add(0, requestInfo);
                    else
                        activity.processList.add(requestInfo);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 0:
                if (activity.processList.size() > 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyText.setVisibility(View.GONE);
                    // drop entries that report 0.00 memory
                    for (int i = 0; i < activity.processList.size(); i++) {
                        if (((ProcessInfo) activity.processList.get(i)).getMemorySize().equals("0.00")) {
                            activity.processList.remove(i);
                            // Stepping i back after a removal rechecks the element that shifted
                            // into slot i; e.g. with zero-memory entries at 0 and 1, the second
                            // moves to 0 and is tested again instead of being skipped.
                            i--;
                        }
                    }
                } else {
                    // With nothing loaded the list's visibility is left as it was and only
                    // select-all is cleared.
                    activity.selectAllBox.setChecked(false);
                }
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activity.activityManager.getMemoryInfo(mi);
                // Available memory in whole MB, e.g. 536870912 bytes
                // / 1048576 = 512.
                activity.availableMemoryMb = mi.availMem / (1024 * 1024);
                activity.memoryText.setText(activity
                        .getString(R.string.available)
                        + activity.availableMemoryMb + " MB ");
                activity.countText.setText(activity
                        .getString(R.string.running_process)
                        + activity.processList.size() + " ");
                activity.adapter.notifyDataSetChanged();
                // The reference is cleared after dismissing, so a later finish message does not
                // dismiss the dialog again.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }

                // A new Timer is made on every finish message; its first run comes 4000 ms from
                // now and then every 4000 ms.
                activity.refreshTimer = new Timer();
                activity.refreshTimer.schedule(new ProcessMemoryUpdateTask(this), 4000, 4000);
                break;
            // Posted by ProcessMemoryUpdateTask after it rewrites CPU values on the timer's
            // thread, so the redraw happens here on the handler's thread.
            case 2:
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
