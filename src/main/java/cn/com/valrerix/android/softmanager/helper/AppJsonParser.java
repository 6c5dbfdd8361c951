/*
 * Converts between app lists and the JSON framed by BaseRequest's buildRequest and parseResponse.
 * buildAppsJson adds an apks array to the object from buildRequest; the two parse methods read the
 * object from parseResponse, take host and download from restoreconfig, and turn each entry of
 * items into a downloadable item whose URL ends in its package name.
 */
package cn.com.valrerix.android.softmanager.helper;

import android.content.Context;

import cn.com.valrerix.android.dashi.util.network.BaseRequest;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;
import cn.com.valrerix.android.softmanager.bean.TaskItem;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParser extends BaseRequest {

	private Context context;

	public AppJsonParser(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * JSONException from buildRequest propagates; one raised while adding apps is caught and the
	 * JSON built so far is returned. The array is attached before it is filled, and the filled
	 * entries still appear because the object holds that same array.
	 */
	public String buildAppsJson(List apps, long timeStemp) throws JSONException {
		JSONObject jsonObject = buildRequest(timeStemp);
		try {
			JSONArray apksArray = new JSONArray();
			jsonObject.put("apks", apksArray);
			for (int i = 0; i < apps.size(); i++) {

				// package_name comes from getPath() and setup_time from getDataSize(), which is
				// treated as epoch milliseconds and formatted as yyyy-MM-dd HH:mm:ss.
				String packageName=((AppInfoItem) apps.get(i)).getInfo().getPath();
				int versionCode=((AppInfoItem) apps.get(i)).getInfo().getVersionCode();
				String appName=((AppInfoItem) apps.get(i)).getInfo().getName();
				String setupTime=DateFormats.formatDateTime(((AppInfoItem) apps
						.get(i)).getInfo().getDataSize());
				
				JSONObject app = new JSONObject();
				app.put("package_name", packageName);
				app.put("setup_time", setupTime);
				app.put("version_code", versionCode);
				app.put("app_name", appName);
				apksArray.put(app);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Any missing key or wrong type stops parsing at that point; the items read before it are
	 * returned, so a bad response yields a short or empty list, never null.
	 */
	public List parseRestoreItems(String json) {
		LogUtil.log("JsonByUtils", json);
		List items = new ArrayList();
		try {
			JSONObject object = parseResponse(json);
			JSONObject restoreConfig = object.getJSONObject("restoreconfig");
			String host = restoreConfig.getString("host");
			String download = restoreConfig.getString("download");
			JSONArray array = object.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);

				int size = (int) item.getLong("size");
				String appname = item.getString("appname");
				String pkgname = item.getString("pkgname");
				int version_code = item.getInt("version_code");
				String version_name = item.getString("version_name");
				// URL is host, download and package name with one slash; e.g. host "H", download
				// "D" and package "p" give "HD/p", so any separator between host and download must
				// already be in the data.
				String path = host + download + "/" + pkgname;
				CloudBackUpItem backupItem = new CloudBackUpItem();

				backupItem.setState(0);
				backupItem.setPackageName(pkgname);
				backupItem.setFileName(pkgname);
				backupItem.setFileSize(size);
				backupItem.setAppName(appname);
				backupItem.setUrl(path);
				backupItem.setVersionCode(version_code);
				backupItem.setVersionName(version_name);

				items.add(backupItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	/**
	 * Follows the same rules as parseRestoreItems but builds TaskItem entries, each with a
	 * description.
	 */
	public List parseBibeiAppItems(String json) {
		LogUtil.log("JsonByUtils", json);
		List items = new ArrayList();
		try {
			JSONObject object = parseResponse(json);
			JSONObject restoreConfig = object.getJSONObject("restoreconfig");
			String host = restoreConfig.getString("host");
			String download = restoreConfig.getString("download");
			JSONArray array = object.getJSONArray("items");
			LogUtil.log("JsonByUtils", "getBibeiAppInfo"+array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);

				int size = (int) item.getLong("size");
				
				String appname = item.getString("appname");
				// desc is required: an entry without it ends parsing there, dropping it and all
				// later entries.
				String desc= item.getString("desc");
				LogUtil.log("JsonByUtils", "getBibeiAppInfo"+appname);
				String pkgname = item.getString("pkgname");
				LogUtil.log("JsonByUtils", "getBibeiAppInfo"+pkgname);
				int version_code = item.getInt("version_code");
				String version_name = item.getString("version_name");
				String path = host + download + "/" + pkgname;
				TaskItem backupItem = new TaskItem();

				backupItem.setState(0);
				backupItem.setAppName(appname);
				// The package name doubles as the file name, so duplicate packages in the response
				// share one download file.
				backupItem.setFileName(pkgname);
				backupItem.setFileSize(size);
				backupItem.setPackageName(pkgname);
				backupItem.setUrl(path);
				backupItem.setDescription(desc);
				
				backupItem.setVersionCode(version_code);
				backupItem.setVersionName(version_name);

				items.add(backupItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

}
