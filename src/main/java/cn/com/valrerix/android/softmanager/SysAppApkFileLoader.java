/*
 * Scans the activity's backup directory on a background thread and adds each .apk file it finds to
 * the user app list. Each file becomes an AppEntry holding its path and name, is parsed through
 * parseApkInfo and is then published, so onProgressUpdate adds it and updates the backup count on
 * the UI thread. When the SD card is unavailable the task returns 404 and the finish step shows a
 * reminder in place of the list. In every case the progress dialog is dismissed.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;

/**
 * 任务：从文件系统加载已备份的apk文件
 */
class SysAppApkFileLoader extends AsyncTask<Void, AppEntry, Integer> {
	
	final SysAppConstrictListActivity activity;
	
	SysAppApkFileLoader(SysAppConstrictListActivity a) {
		activity = a;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadApkFiles(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		finishApkLoad(result);
	}

	@Override
	protected void onProgressUpdate(AppEntry... values) {
		showApkProgress(values);
	}

	protected Integer loadApkFiles(Void... params) {
		if (LogUtil.isSdCardAvailable()) {
			// 扫描apk文件
			File appDir = new File(activity.backupDir);
			// listFiles returns null when the directory is missing or unreadable, and the scan
			// then adds nothing.
			File[] apks = appDir.listFiles();
			if (apks != null) {
				for (File f: apks) {
					// Only the name suffix is checked, and the check is case-sensitive: "app.APK"
					// is skipped.
					if (f.getName().endsWith(".apk")) {
						AppEntry entry = new AppEntry();
						entry.setSummary(f.getAbsolutePath());
						entry.setName(f.getName());
						// parseApkInfo runs here on the background thread, before the entry is
						// handed to the UI.
						activity.parseApkInfo(entry);
						publishProgress(entry);
					}
				}
			}
		} else {
			return 404;
		}
		return null;
	}
	
	protected void finishApkLoad(Integer result) {
		super.onPostExecute(result);
		// 完成，隐藏progress指示框
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// The null check comes first because result is a boxed Integer; a null result means the
		// scan ran.
		if (result != null && result == 404) {
			TextView reminder = (TextView)activity.findViewById(R.id.reminder);
			reminder.setText(R.string.sdcard_unavailable);
			reminder.setVisibility(View.VISIBLE);
			activity.userAppList.setVisibility(View.GONE);
		}
	}
	
	protected void showApkProgress(AppEntry...values) {
		super.onProgressUpdate(values);
		// Only the first value is used, since each publishProgress call in this task passes one
		// entry.
		if (values.length > 0) {
			activity.userAppAdapter.addItem(values[0]);
			activity.userAppAdapter.notifyDataSetChanged();
			activity.countText.setText(activity.getString(R.string.count_backup, 
					activity.userAppAdapter.getCount()));
		}
	}
}
