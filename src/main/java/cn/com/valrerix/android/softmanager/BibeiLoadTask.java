/*
 * Loads the server's install list in the background and shows it in BibeiActivity. loadAdList
 * posts a JSON request built from the device id, parses the reply into TaskItems and lets
 * DownloadDao check existing files against activity.path. It returns null when there is no
 * network, no reply or an exception. showInstalledResult clears the adapter, dismisses the loading
 * dialog, stores the list in activity.items, sets the failed flag on each item whose package is
 * installed and adds the items to the adapter. A null result shows a network-error toast instead.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.downloadmanger.utl.DownloadDao;
import cn.com.valrerix.android.softmanager.bean.TaskItem;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 任务：取服务器安装列表，并标记已安装的应用。
 */
class BibeiLoadTask extends AsyncTask<Void, Integer, List> {

	final BibeiActivity activity;
	
	BibeiLoadTask(BibeiActivity a) {
		super();
		activity = a;
	}
	
	@Override
	protected List doInBackground(Void... params) {
		return loadAdList(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showInstalledResult(result);
	}

	protected void showInstalledResult( List result) {
		super.onPostExecute(result);
		// 先清空原来的适配器
		activity.adapter.clearItems();
		activity.loadingDialog.dismiss();
		if (result != null) {
			// activity.items is replaced only on success; a failed load leaves the earlier list in
			// place while the adapter stays empty.
			activity.items = result;
			// GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their
			// data, so those count as matches too.
			List<ApplicationInfo> appList = activity.getApplication().getPackageManager()
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			
			// 标记已安装的应用
			for(int i=0;i<appList.size();i++)
			{
				for(int j=0;j<activity.items.size();j++)
				{
					// Names are compared case-insensitively, and installed entries with a null
					// name are skipped; with 50 installed apps and 20 items the nested loops make
					// 1000 comparisons.
					if(appList.get(i).packageName!=null
							&& appList.get(i).packageName.equalsIgnoreCase(((TaskItem) activity.items.get(j)).getPackageName()))
						((TaskItem) activity.items.get(j)).setFailed(true);
				}
			}
			
			for (int i = 0; i < activity.items.size(); i++) {
				activity.adapter.addItem((TaskItem) activity.items.get(i));
			}
			
		} else {
			activity.toast = Toast.makeText(activity, R.string.network_exception, 
					Toast.LENGTH_LONG);
			activity.toast.show();
		}
	}
	
	protected List loadAdList(Void... params) {
		if (LogUtil.isNetworkAvailable(activity)) {
			Map<String, String> paramMap = new HashMap<String, String>();
			try {
				String param = activity.dataHelper
						.buildRequest(AppState.deviceId).toString();
				if (param != null) {
					paramMap.put("json", param);
				}				
				String result = HttpClient.post("http://www.softcenter.example/api/?s=Device/installAD",paramMap, "utf-8", activity);
				LogUtil.log("BibeiActivity", result);
				DownloadDao dao = new DownloadDao(activity);
				if (result != null) {
					List lresult = activity.dataHelper.parseBibeiAppItems(result);
					// DownloadDao gets a separate list holding the parsed items, not the list that
					// is returned.
					List items = new ArrayList();
					for (int i = 0; i < lresult.size(); i++) {
						items.add(lresult.get(i));
					}
					dao.checkExistingFiles(activity.logName, items, activity.path);
					return lresult;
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


}
