/*
 * Sends the installed-app list to the server as one json form field and passes the reply through
 * the shared parseResponse handling.
 */
package cn.com.valrerix.android.dashi.util.network;

import android.content.Context;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionRequest extends BaseRequest {

	private Context context3;
	private long did;

	public CollectionRequest(Context context, long did) {
		super(context);
		this.context3 = context;
		this.did = did;
	}

	/**
	 * 提交安装记录
	 * @param apps
	 * @throws JSONException
	 */
	public void submitInstalledApps(List apps, boolean isFirst) throws JSONException {
		// A null list sends nothing and leaves message unchanged. A JSONException while building
		// the body reaches the caller, but failures during the post or reply parsing are caught
		// and set the failure message.
		if (apps != null) {
			JSONObject o = buildRequest(did);
			JSONArray request = new JSONArray();
			for (int i = 0; i < apps.size(); i++) {
				InstalledAppInfo he = (InstalledAppInfo) apps.get(i);
				JSONObject ele = new JSONObject();
				ele.put("package_name", he.getPackageName());
				ele.put("version_code", he.getVersionCode());
				ele.put("version_name", he.getVersionName());
				// The available field carries the app's sort order value.
				ele.put("available", he.getSortOrder());
				ele.put("app_name", he.getLabel());
				// The last-modified time, formatted by TimeUtils, is sent as the setup time.
				ele.put("setup_time", TimeUtils.formatDateTime(he.getLastModified()));
				request.put(ele);
			}
			o.put("apks", request);
			// isFirst is sent as 1 or 0, not as a JSON boolean.
			o.put("first", isFirst ? 1 : 0);

			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("json", o.toString());
			try {
				String result = HttpClient.post("http://api.service.example/?s=Device/collection", mParams, "utf-8",
						context3);
				Logger.log("dashi", "提交安装卸载历史记录--->response--->" + result);
				if (!isEmptyResponse(result)) {
					parseResponse(result);
				}
			} catch (Exception e) {
				message = context3.getString(R.string.app_update_fail);
				e.printStackTrace();
			}
		}
	}
}
