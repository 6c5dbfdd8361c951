/*
 * Restarts the scan. The empty message is hidden, the current adapter is released and dropped, and
 * any previous scan is cancelled so that its result is ignored. A new CacheScanTask is then
 * created, because an AsyncTask instance can execute only once.
 */
package cn.com.valrerix.android.trash;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

    final CacheListActivity    activity;

    RescanClickListener(CacheListActivity activity) {
        this.activity = activity;
    }

    @ Override
    public void onClick(View v) {
        activity.emptyView.setVisibility(View.GONE);
        if (activity.adapter != null) {
            activity.adapter.release();
        }
        activity.adapter = null; 		//清空列表
        if (activity.scanTask != null) {
            activity.scanTask.cancel(true);
        }
        activity.scanTask = new CacheScanTask(activity);
        activity.scanTask.execute(new Void[0]);
    }
}
