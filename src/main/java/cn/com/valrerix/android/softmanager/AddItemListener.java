/*
 * Backs up one app from the Uninstaller screen. On click it reuses or creates the Uninstaller's
 * ApkBackupTask, packs name, package name and version code into a one-item list of string maps,
 * starts the backup into backupDir, and dismisses the action popup.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.helper.ApkBackupTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddItemListener implements View.OnClickListener {

	final Uninstaller uninstaller;
	final String name;
	final String packageName;
	final AppDetailItem appInfo;
	final ActionPopup adapter;

	AddItemListener(Uninstaller uninstaller, String name, String packageName,
			AppDetailItem appInfo, ActionPopup adapter) {
		this.uninstaller = uninstaller;
		this.name = name;
		this.packageName = packageName;
		this.appInfo = appInfo;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// backupManager lives on the Uninstaller, so every listener built for that screen shares
		// one task.
		if (uninstaller.backupManager == null) {
			uninstaller.backupManager = new ApkBackupTask(uninstaller);
		}
		List<Map<String, String>> array = new ArrayList<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", name);
		item.put("packagename", packageName);
		// The map holds only strings, so the int is turned into text by concatenation; for
		// example, 42 becomes "42".
		item.put("versioncode", "" + appInfo.getVersionCode());
		array.add(item);
		uninstaller.backupManager.startBackup(array, true, uninstaller.backupDir);
		adapter.dismiss();
	}

}
