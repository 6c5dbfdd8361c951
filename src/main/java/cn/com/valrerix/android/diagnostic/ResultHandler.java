/*
 * Drives the optimisation result screen from three messages. Message 0 recomputes how much memory
 * and trash were freed and writes the summary, 1 redraws the running-app list after CPU figures
 * change, and 2 reloads the running apps into a new adapter. A value of -2 in runningAppSize or
 * systemJunkSize marks a part that was not cleaned and selects which summary string is shown.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.diagnostic.adapter.AppInfoAdapter;
import cn.com.valrerix.android.diagnostic.adapter.InstalledAppAdapter;
import cn.com.valrerix.android.diagnostic.utils.AppUtils;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.trash.stats.TrashStats;

import java.text.DecimalFormat;

/**
 * 优化结果Handler
 *
 */
class ResultHandler extends Handler {

    final ResultActivity activity;

    ResultHandler(ResultActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                // These fresh readings are compared against freeMemory and freeStorage, which are
                // stored on the activity.
                activity.spareSize = SystemUtils.getAvailableMemory(activity);
                activity.spareBytes = TrashStats.getTotalCacheSize(activity);
                float totalMemory = (float)SystemUtils.getTotalMemory(activity)/(1024*1024);
                DecimalFormat df = new DecimalFormat("#0.0");
                // Freed amounts are absolute differences. Memory is converted to MB, while trash
                // stays in bytes for formatSize; for example spareSize 300 MB and freeMemory 250
                // MB give 50.0MB.
                float cleanMemory = Math.abs(activity.spareSize - activity.freeMemory)/(1024*1024f);
                float cleanTrash = Math.abs(activity.freeStorage - activity.spareBytes);
                String cleanMemSize = df.format(cleanMemory) + "MB";
                String cleanTrashSize = SystemUtils.formatSize(cleanTrash);
                // Freed memory as a percentage of total: 50 MB of 2048 MB gives 2.44, printed as
                // 2.4%.
                float cleanRatio = (cleanMemory/totalMemory)*100;
                if(cleanRatio < 0) {
                    cleanRatio = 1;
                }
                String cleanMemRatio = df.format(cleanRatio)+"%";
                // When trash was part of the clean, the junk size becomes the current cache total,
                // and the cached-app list is emptied and redrawn.
                if (activity.systemJunkSize != -2f) {
                    activity.systemJunkSize = activity.spareBytes;
                    if (activity.cacheAppList != null) {
                        activity.cacheAppList.clear();
                    }
                    if(activity.cacheListView != null){
                        ((InstalledAppAdapter)activity.cacheListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                activity.updateViews();
                // If both sizes are -2, none of the branches matches and the status text is left
                // as it was.
                if ((activity.runningAppSize != -2) && (activity.systemJunkSize != -2f)){
                    activity.statusText.setText(activity.getString(R.string.result_analysis,
                            cleanMemSize,cleanTrashSize,cleanMemRatio));
                }else if ((activity.runningAppSize != -2) && (activity.systemJunkSize == -2f)){
                    activity.statusText.setText(activity.getString(R.string.result_analysis_mem_only,
                            cleanMemSize));
                }else if ((activity.runningAppSize == -2) && (activity.systemJunkSize != -2f)){
                    activity.statusText.setText(activity.getString(R.string.result_analysis_trash_only,
                            cleanTrashSize));
                }
                break;
            case 1:
                // Case 1 only notifies the existing adapter, so it relies on app objects that were
                // already updated in place.
                AppInfoAdapter adapter = (AppInfoAdapter)activity.runningListView.getAdapter();
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // A new adapter is built around the newly fetched list, and the count text shows
                // that list's size.
                activity.runningAppList.clear();
                activity.runningAppList = AppUtils.getRunningApps(activity);
                activity.runningAppSize = activity.runningAppList.size();
                AppInfoAdapter runningAppAdapter = new AppInfoAdapter(activity, activity.runningAppList);
                activity.runningListView.setAdapter(runningAppAdapter);
                activity.runningSizeText.setText(activity.getString(R.string.diagnostic_app_number) + activity.runningAppSize);
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                break;
            default:
                break;
        }
    }
}
