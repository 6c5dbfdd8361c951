/*
 * Lists installed, removable apps in the background and feeds them to the Uninstaller one by one.
 * doInBackground walks PackageManager's packages and publishes an AppDetailItem for each listable
 * one. On the UI thread, publishAppItems wraps each item, hands it to the observer service, and
 * adds it to the adapter, with selected apps at the top. When the loop ends, onLoadComplete posts
 * message 561 so UninstallerHandler can record that the list was loaded and start icon loading.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.RemoteException;

import cn.com.valrerix.android.scan.PackageScanner;
import cn.com.valrerix.android.softmanager.appinfo.AppInfoLoader;
import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

class AppLoadTask extends AsyncTask<Void, AppDetailItem, Integer> {

	final Uninstaller uninstaller;

	AppLoadTask(Uninstaller uninstaller) {
		this.uninstaller = uninstaller;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadInstalledApps(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onLoadComplete(result);
	}

	@Override
	protected void onProgressUpdate(AppDetailItem... values) {
		publishAppItems(values);
	}

	/**
	 * Always returns null. The count of apps lives in the adapter, not in this result.
	 */
	protected Integer loadInstalledApps(Void... params) {

		PackageManager pm = uninstaller.getPackageManager();

		List<PackageInfo> packages = uninstaller.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (packages != null) {
			for (PackageInfo info : packages) {

				try {
					// updated system apps and non-system apps can be uninstalled
					boolean listable = (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

					// listable ends true for packages to list: updated system
					// apps and apps without FLAG_SYSTEM. It is false only for system apps that
					// were never updated.
					if (listable) {
						listable = true;
					} else if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						listable = false;
					} else {
						listable = true;
					}

					final String sourceDir = info.applicationInfo.sourceDir;

					// Packages with no sourceDir are skipped even when listable.
					if (listable && sourceDir != null) {

						info.applicationInfo.loadIcon(pm);
						String label = info.applicationInfo.loadLabel(pm)
								.toString();

						// Leading spaces are stripped one at a time, so "  Notes" becomes "Notes".
						while (label.startsWith(" ")) {
							label = label.substring(1);
						}

						AppDetailItem details = new AppDetailItem();

						details.setEnabled(false);
						details.setSelected(false);

						details.setName(label);

						// The pinyin form of the label is stored through setPackageName only when
						// it is not null. The real package name goes into the path field on the
						// next lines.
						String packageName = AppInfoLoader.toPinyin(details
								.getName());

						if (packageName != null) {
							details.setPackageName(packageName);
						}

						details.setPath(info.packageName);
						details.setVersionCode(info.versionCode);

						PackageScanner scanner = new PackageScanner();

						// An app is pre-selected when PackageScanner finds at least one matching
						// component in it. A count of 0 leaves it unselected.
						final int count = scanner.countMatchingComponents(
								uninstaller, info.packageName);

						if (count > 0) {
							details.setSelected(true);
						}

						// publishProgress delivers the item to onProgressUpdate on the UI thread,
						// one item per call.
						publishProgress(details);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onLoadComplete(Integer result) {
		super.onPostExecute(result);
		// 561 is handled by UninstallerHandler, which sets the uninstaller_loaded preference,
		// updates the count, dismisses the progress dialog and restarts AppIconLoadTask.
		uninstaller.handler
				.sendEmptyMessage(561);
	}

	protected void publishAppItems(AppDetailItem... items) {
		super.onProgressUpdate(items);

		for (int i = 0; i < items.length; i++) {

			AppInfoItem appItem = new AppInfoItem(items[i]);

			try {

				// The observer is null until the service connects. Items published before then
				// reach only the adapter.
				if (uninstaller.observer != null) {
					uninstaller.observer.setItem(appItem, false);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (uninstaller.adapter != null) {

				// Items whose path the Uninstaller reports as selected are enabled and put at the
				// top. All others are appended.
				if (uninstaller.isSelected(appItem.getInfo()
						.getPath())) {
					appItem.getInfo().setEnabled(true);
					uninstaller.adapter.insertItem(appItem, 0);
				} else {
					uninstaller.adapter.addItem(appItem);
				}
				uninstaller.adapter.refresh();
				int counter = uninstaller.adapter.getCount();
				// The counter text is refreshed after every item, so it climbs while the scan
				// runs.
				uninstaller.countText.setText(uninstaller.getString(
						R.string.uninstaller_string3, counter));
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
