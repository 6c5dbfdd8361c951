/*
 * Runs the cache scan for CacheListActivity. onPreExecute shows a loading dialog, scanCaches
 * queries each installed app's cache size off the main thread, and onPostExecute passes the list
 * to showResult. showResult sorts the list by size, builds the adapter and writes the summary, or
 * else shows the empty message, and then dismisses the dialog. All results are written straight
 * into the activity's fields.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import cn.com.valrerix.android.trash.bean.CacheAppInfo;
import cn.com.valrerix.android.trash.adapter.TrashListAdapter;
import cn.com.valrerix.android.trash.stats.TrashStats;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扫描软件的缓存
 * 
 */
class CacheScanTask extends AsyncTask {

    final CacheListActivity                activity;

    CacheScanTask(CacheListActivity activity) {
        this.activity = activity;
    }

    @ Override
    protected Object doInBackground(Object[] params) {
        return scanCaches((Void[]) params);
    }

    /**
     * Does nothing if the task was cancelled by rescan or onDestroy, so a stale scan does not
     * overwrite newer state.
     */
    protected void showResult(final List<CacheAppInfo> cacheList) {
        if (!isCancelled()) {

            if (cacheList != null && cacheList.size() > 0) { 
            	//按大小排序

                Collections.sort(cacheList, activity.sizeComparator);

                activity.adapter = new TrashListAdapter(activity, cacheList);
                activity.listView.setAdapter(activity.adapter);
                activity.emptyView.setVisibility(View.GONE);//隐藏没有垃圾的提示

                activity.clearButton.setEnabled(true);

                // The count and the total size both come from the adapter just built over the
                // sorted list.
                activity.summaryText.setText(activity.getString(R.string.msg_cache_summary, activity.adapter.getCount(), Formatter.formatFileSize(
                        activity, activity.adapter.getTotalSize())));

                activity.bindListeners();
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyView.setText(activity.getString(R.string.empty_cache_list));
                
            }

            // The dialog is set to null after dismissal so that the next onPreExecute builds a new
            // one.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }

    @ Override
    protected void onPostExecute(Object result) {
        showResult((List<CacheAppInfo>) result);
    }

    @ Override
    protected void onPreExecute() {
        // Reuses a dialog that is still set, for example when a rescan starts before the previous
        // scan dismissed its dialog.
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(activity);
        }
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    /**
     * Runs on the worker thread. Each TrashStats.getPackageCacheSize call blocks until that
     * package's size callback arrives, so the scan makes one blocking round trip per installed
     * app. Returns null only when the package manager returns no list, and showResult treats that
     * like an empty result.
     */
    protected List<CacheAppInfo> scanCaches(Void... params) {

        ArrayList<CacheAppInfo> cacheList = new ArrayList<CacheAppInfo>();

        PackageManager pkgMgr = activity.getPackageManager();
        List<ApplicationInfo> apps = pkgMgr.getInstalledApplications(0);
        if (apps == null) {
            return null;
        }

        int numOfApps = apps.size();
        for (int i = 0; i < numOfApps; i++) {
            ApplicationInfo tmpApp = apps.get(i);
            
            LogUtil.log(activity.TAG, " 包名>>>"+tmpApp.packageName);
            if (tmpApp == null) {
                continue;
            }
            //如果缓存为0的不统计
            long cacheSize = TrashStats.getPackageCacheSize(activity, tmpApp.packageName);
            // Apps whose size is zero, including those whose size query failed and left the
            // default 0, are left out of the list.
            if (cacheSize <= 0) {
                continue;
            }
            CacheAppInfo info = new CacheAppInfo();
            Drawable icon = tmpApp.loadIcon(pkgMgr);
            // Falls back to the default activity icon, and on the next lines to the package name,
            // when the app supplies no icon or label.
            info.setIcon(icon != null ? icon : pkgMgr.getDefaultActivityIcon());
            CharSequence labelName = tmpApp.loadLabel(pkgMgr);
            info.setLabel(labelName != null ? labelName.toString() : tmpApp.packageName);
            info.setPackageName(tmpApp.packageName);
            info.setCacheSize(cacheSize);
            cacheList.add(info);
        }

        return cacheList;
    }
}
