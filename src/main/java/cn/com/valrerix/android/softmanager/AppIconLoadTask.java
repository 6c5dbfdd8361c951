/*
 * Loads icons in the background for the uninstaller's visible rows, from firstVisible up to but
 * not including lastVisible, where the icon is still null. The list redraws after each icon.
 * onPreExecute gets the package manager and installed-package list on the UI thread before
 * doInBackground starts. The cancelled flag, set by onCancelled, stops the loop between items.
 */
package cn.com.valrerix.android.softmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;

class AppIconLoadTask extends AsyncTask {
    private PackageManager packageManager;
    private ArrayList installedPackages;
    private boolean cancelled;
    final Uninstaller uninstaller;

    AppIconLoadTask(Uninstaller owner) {
        super();
        cancelled = false;
        uninstaller = owner;
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return loadIcons((Void[]) null); // the raw execute() passes an Object[], which is no Void[]
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((Void)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onProgressRefresh((Void[])values);
	}

	@Override
    protected void onPreExecute() {
        packageManager = uninstaller.getPackageManager();
        // The installed-package list is fetched only on the first run of this task object.
        if (installedPackages == null)
            installedPackages = (ArrayList) packageManager.getInstalledPackages(0);
        super.onPreExecute();
    }

    @Override
	protected void onCancelled() {
        super.cancel(true);
        cancelled = true;
    }

    protected void onProgressRefresh(Void... params) {
        super.onProgressUpdate(params);
        if (uninstaller.adapter != null)
            uninstaller.adapter.notifyDataSetChanged();
        LogUtil.log("Uninstaller", "notifyDataSetChanged");
    }

    protected void onLoadFinished(Void result) {
        super.onPostExecute(result);
        if (uninstaller.adapter != null)
            uninstaller.adapter.notifyDataSetChanged();
    }

    protected Void loadIcons(Void params[]) {
        // Clamps lastVisible to the adapter count so getItem stays in range. For example, a count
        // of 8 with lastVisible 12 gives 8; this writes back to the uninstaller's field.
        if (uninstaller.adapter.getCount() < uninstaller.lastVisible)
            uninstaller.lastVisible = uninstaller.adapter.getCount();
        int j = uninstaller.firstVisible;
        for (; j < uninstaller.lastVisible && !cancelled; j++) {
            AppInfoItem appinfoitem = (AppInfoItem) uninstaller.adapter.getItem(j);
            // Only items without an icon get one loaded.
            if (appinfoitem.getInfo().getIcon() == null)
                try {
                    // The item's getPath value is passed as the package name. An unknown name
                    // prints NameNotFoundException, leaves the icon null and the loop continues.
                    PackageInfo packageinfo = packageManager.getPackageInfo(appinfoitem.getInfo().getPath(), 0);
                    appinfoitem.getInfo().setIcon(packageinfo.applicationInfo.loadIcon(packageManager));
					// One empty progress call per loaded icon, which makes onProgressRefresh call
					// notifyDataSetChanged.
					publishProgress(new Void[0]);
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

}
