/*
 * Lists installed system apps on a background thread and streams each one into the activity's
 * system app list. For each package with a source dir and the FLAG_SYSTEM bit it builds an
 * AppEntry with label, icon, pinyin of the label, package name, source path and data size. The
 * entry is then published so the UI thread adds it and updates the count. On completion the
 * progress dialog is dismissed.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.com.valrerix.android.softmanager.appinfo.AppInfoLoader;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.trash.stats.TrashStats;

import java.util.List;

/**
 * 任务：从系统加载已安装的系统应用
 */
class SysAppLoader extends AsyncTask<Void, AppEntry, Integer> {

	final SysAppConstrictListActivity activity;
	
	SysAppLoader(SysAppConstrictListActivity a) {
		activity = a;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return loadInstalledApps(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		dismissProgress(result);
	}

	@Override
	protected void onProgressUpdate(AppEntry... values) {
		showProgressItem(values);
	}

	protected Integer loadInstalledApps(Void... params) {
		List<ApplicationInfo> paks = activity.getPackageManager().getInstalledApplications(
				PackageManager.GET_UNINSTALLED_PACKAGES);
		for (ApplicationInfo info : paks) {
			String sourceDir = info.sourceDir;
			// The bitmask test keeps only apps with FLAG_SYSTEM set; user-installed apps and
			// entries without a sourceDir are skipped.
			if (sourceDir != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				AppEntry entry = new AppEntry();
				Drawable icon = info.loadIcon(activity.getPackageManager());
				entry.setName(info.loadLabel(activity.getPackageManager()).toString());
				entry.setIcon(icon);
				// The pinyin of the label goes into the packageName field and the real package
				// name goes into path; when toPinyin returns null, packageName stays unset.
				String pinyin = AppInfoLoader.toPinyin(entry.getName());
				if (pinyin != null) {
					entry.setPackageName(pinyin);
				}
				entry.setPath(info.packageName);
				entry.setSummary(sourceDir);
				// The size lookup uses path, which holds the package name at this point.
				entry.setSize(TrashStats.getPackageDataSize(activity, entry.getPath()));
				// Entries are published one at a time, so rows appear while the scan continues.
				publishProgress(entry);
			}
		}
		return null;
	}
	
	protected void showProgressItem(AppEntry...values) {
		super.onProgressUpdate(values);
		if (values.length > 0) {
			activity.sysAppAdapter.addItem(values[0]);
			activity.sysAppAdapter.notifyDataSetChanged();
			activity.countText.setText(activity.getString(R.string.count_sys_app, 
					activity.sysAppAdapter.getCount()));
		}
	}
	
	protected void dismissProgress(Integer result) {
		super.onPostExecute(result);
		// 完成，隐藏progress指示框
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
