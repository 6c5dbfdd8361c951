/*
 * Backs up a single app entry when clicked. It reuses or creates the activity's shared
 * ApkBackupTask, wraps the entry in a one-item list of string maps, passes that list with the
 * activity's backupDir to startBackup, and closes the popup.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.softmanager.helper.ApkBackupTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddEntryListener implements View.OnClickListener {

	final SysAppConstrictListActivity activity;
	final AppEntry appItem;
	final ActionPopup adapter;

	AddEntryListener(SysAppConstrictListActivity activity, AppEntry appItem,
			ActionPopup adapter) {
		this.activity = activity;
		this.appItem = appItem;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The task is created only once and kept on the activity, so later clicks share the same
		// ApkBackupTask.
		if (activity.loadTask == null) {
			activity.loadTask = new ApkBackupTask(activity);
		}

		List<Map<String, String>> array = new ArrayList<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", appItem.getName());
		// Only name and packagename are set here; AddItemListener also adds a versioncode key.
		item.put("packagename", appItem.getPath());
		array.add(item);

		activity.loadTask.startBackup(array, true, activity.backupDir);
		adapter.dismiss();
	}

}
