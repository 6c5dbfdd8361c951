/*
 * Background task that loads the icon and label for each app in the visible range of the soft
 * activity's appList. The range runs from firstVisiblePosition up to, but not including,
 * lastVisiblePosition. Entries already marked selected are skipped. Each entry it fills is marked
 * and followed by message 5 to the activity's handler. onPreExecute gets the package manager on
 * the UI thread before doInBackground runs.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.com.valrerix.android.dashi.model.InstalledAppInfo;

import java.util.ArrayList;

class LoadAppInfoTask extends AsyncTask {
	private PackageManager packageManager;
	final DaShiSoftActivity activity;
	/**
	 * Set by onCancelled and checked on every loop pass, so the loop stops early.
	 */
	private boolean cancelled = false;
	private ArrayList installedPackages;

	LoadAppInfoTask(DaShiSoftActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onCancelled() {
		super.cancel(true);
		this.cancelled = true;
	}

	@Override
	protected void onPreExecute() {
		this.packageManager = this.activity.getPackageManager();
		if (this.installedPackages == null)
			this.installedPackages = ((ArrayList) this.packageManager
					.getInstalledPackages(0));
		super.onPreExecute();
	}

	protected Void loadAppInfo(Void... params) {
		PackageInfo packageInfo;
		// Clamps the end of the range to the list size and writes it back into the activity. For
		// example, a size of 8 and a last position of 12 give a last position of 8.
		if (this.activity.appList.size() < this.activity.lastVisiblePosition)
			this.activity.lastVisiblePosition = this.activity.appList.size();

		for (int i = this.activity.firstVisiblePosition; i < this.activity.lastVisiblePosition; i++) {
			if (this.cancelled)
				break;
			// selected works as a loaded marker here: it is set only after a successful load, so
			// each entry loads once.
			if (!((InstalledAppInfo) this.activity.appList.get(i)).getSelected())
				try {
					packageInfo = this.packageManager.getPackageInfo(
							((InstalledAppInfo) this.activity.appList.get(i))
									.getPackageName(), 0);

					((InstalledAppInfo) this.activity.appList.get(i)).setIcon(
							packageInfo.applicationInfo
									.loadIcon(this.packageManager));
					((InstalledAppInfo) this.activity.appList.get(i)).setLabel(
							packageInfo.applicationInfo
									.loadLabel(this.packageManager).toString());
					((InstalledAppInfo) this.activity.appList.get(i))
							.setSelected(true);
					// One message per entry lets the list redraw as each icon arrives.
					this.activity.handler.sendEmptyMessage(5);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadAppInfo((Void[]) params);
	}
}
