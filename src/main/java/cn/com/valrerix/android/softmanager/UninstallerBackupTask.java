/*
 * Backs up the uninstaller's selected apps to the server. onPreExecute copies the adapter's items
 * on the UI thread, and the background step keeps those whose info is enabled, posts them as JSON
 * with the device id and reads the status. The result code is then sent to the uninstaller's
 * handler as an empty message. The task yields 562 only when the server status is 200, and 563
 * otherwise, including when there is no network or an exception.
 */
package cn.com.valrerix.android.softmanager;

import android.os.AsyncTask;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务：后台备份应用
 */
class UninstallerBackupTask extends AsyncTask<Void, Integer, Integer> {

	final Uninstaller uninstaller;
	private List<?> items;
	
	UninstallerBackupTask(Uninstaller u) {
		super();
		uninstaller = u;
	}
	
	@Override
	protected void onPreExecute() {
		// Copying on the UI thread gives the background step a separate list, so items added to or
		// removed from the adapter later do not change the list it iterates.
		items = new ArrayList<Object>(uninstaller.adapter.getItems());
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return backupPackages(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyBackupResult(result);
	}

	protected Integer backupPackages(Void... params) {
		if (LogUtil.isNetworkAvailable(uninstaller)) {
			// 收集选中的应用
			List<AppInfoItem> list = new ArrayList<AppInfoItem>();
			for (int i = 0; i < items.size(); i++) {
				AppInfoItem cbi = (AppInfoItem) items
						.get(i);
				// The enabled flag acts as the selection: with items A, B and C where only B is
				// enabled, only B is sent.
				if (cbi.getInfo().isEnabled())
					list.add(cbi);
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			try {
				String json = uninstaller.helper.buildAppsJson(list, 
						AppState.deviceId);
				LogUtil.log("Uninstaller", json);
				if (json != null) {
					paramMap.put("json", json);
				}
				String result = HttpClient.post("http://www.softcenter.example/api/?s=Device/backupPackage",
						paramMap, "utf-8", uninstaller);

				LogUtil.log("Uninstaller", result);
				// parseResponse stores the status on helper and getStatusCode then reads it, so
				// the two calls must stay in this order.
				uninstaller.helper.parseResponse(result);	
				if (uninstaller.helper.getStatusCode() == 200) {
					return 562;
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 563;
	}
	
	protected void notifyBackupResult(Integer result) {
		super.onPostExecute(result);
		// The result code is passed to the handler as the message's what value.
		uninstaller.handler.sendEmptyMessage(result);
	}
}
