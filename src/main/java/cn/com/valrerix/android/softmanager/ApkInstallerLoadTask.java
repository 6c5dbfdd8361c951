/*
 * Fetches the list of restorable apps from the server on a background thread and shows it in the
 * installer's cloud list on the UI thread. doInBackground posts a JSON request built from the
 * device id, parses the reply into items and lets DownloadDao check which files already exist. It
 * returns null when there is no network, no reply or any exception. onPostExecute then dismisses
 * the loading dialog and refills cloudAdapter, showing a count or a reminder, or a network-error
 * toast when the result is null.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.downloadmanger.utl.DownloadDao;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 任务：从服务器取可恢复的应用列表
 */
class ApkInstallerLoadTask extends AsyncTask<Void, Integer, List> {

	final ApkInstaller installer;
	
	ApkInstallerLoadTask(ApkInstaller i) {
		super();
		installer = i;
	}
	
	@Override
	protected List doInBackground(Void... params) {
		return loadRestoreList(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showRestoreResult(result);
	}

	protected List loadRestoreList(Void... params) {
		// With no network the request is skipped and null is returned, which the UI step reports
		// as a network exception.
		if (LogUtil.isNetworkAvailable(installer)) {
			Map<String, String> paramMap = new HashMap<String, String>();
			try {
				String param = installer.appJsonParser.buildRequest(
						AppState.deviceId).toString();
				if (param != null) {
					paramMap.put("json", param);
				}

				String response = HttpClient.post(
						"http://www.softcenter.example/api/?s=Device/restorePackage",
						paramMap, "utf-8", installer);
				LogUtil.log("ApkInstaller", param);
				DownloadDao dao = new DownloadDao(installer);
				if (response != null) {
					List result = installer.appJsonParser.parseRestoreItems(response);
					// checkExistingFiles is handed a separate list holding the same items, so the
					// list returned here is not the object passed to it.
					List items = new ArrayList();
					for (int i = 0; i < result.size(); i++) {
						items.add(result.get(i));
					}
					dao.checkExistingFiles(installer.logNameValue, items,
							installer.logName);
					return result;
				}
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected void showRestoreResult(List result) {
		super.onPostExecute(result);

		TextView reminder = (TextView) installer.findViewById(R.id.install_reminder);
		// The loading dialog is dismissed on every outcome, including a null result.
		installer.loadingDialog.dismiss();
		// 先清空原来的适配器
		installer.cloudAdapter.clear();
		
		if (result != null) {
			if (result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					installer.cloudAdapter.addItem((CloudBackUpItem) result.get(i));
				}
				reminder.setVisibility(View.GONE);
			} else {
				reminder.setVisibility(View.VISIBLE);
				reminder.setText(R.string.no_find_can_install_software);
			}
			// For three parsed items this shows count_restore formatted with 3; an empty list
			// shows 0 with the reminder visible.
			installer.countText.setText(installer.getString(R.string.count_restore, 
					result.size()));
		} else {
			installer.toast = Toast.makeText(installer, R.string.network_exception, 
					Toast.LENGTH_LONG);
			installer.toast.show();
		}
		// The adapter is attached even after a failure, so the list then shows the cleared, empty
		// adapter.
		installer.setListAdapter(installer.cloudAdapter);
	}

}
