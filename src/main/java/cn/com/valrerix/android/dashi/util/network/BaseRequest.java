/*
 * Holds the state and helpers shared by the app's JSON requests. The constructor loads the cached
 * config from ConfigDao, and buildRequest starts each request body with the device id or the
 * device details, plus the cached config version. parseResponse reads the common reply fields and
 * saves each config section present to ConfigDao and AppState, so later instances start from it.
 * Subclasses post, check isEmptyResponse, call parseResponse, then read statusCode and message.
 */
package cn.com.valrerix.android.dashi.util.network;

import android.content.Context;
import android.text.TextUtils;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.CacheRecord;
import cn.com.valrerix.android.dashi.storage.CacheDao;
import cn.com.valrerix.android.dashi.storage.ConfigDao;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.DeviceInfo;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	protected String message;
	protected int statusCode;
	/**
	 * Starts at the device clock in the constructor and is replaced by the reply's stime only when
	 * that parses.
	 */
	protected long serverTime;

	private Context context;
	private int configVersion;
	private String host;
	private String medalUrl;
	private long myPoints;
	private String downloadUrl;
	private String groupJson;
	private String masterJson;
	private String pointJson;
	private String medalsJson;

	public BaseRequest(Context context) {
		this.context = context;
		serverTime = System.currentTimeMillis();
		ConfigDao dao = new ConfigDao(context);
		Map<String, String> config = dao.queryAll();
		// Integer.parseInt throws NumberFormatException if the stored version is missing or not
		// numeric, so the config table must hold a version row before any request object is
		// created.
		configVersion = Integer.parseInt(config.get("version"));
		host = config.get("host");
		medalUrl = config.get("medal");
		downloadUrl = config.get("download");
	}

	/**
	 * Writes each field to memory and ConfigDao in turn, so a missing key throws JSONException
	 * midway with the earlier fields already updated. The synchronized save methods share the
	 * instance lock, so saves on one request object run one at a time.
	 */
	public synchronized void saveConfig(JSONObject root) throws JSONException {
		JSONObject config = root.getJSONObject("config");
		ConfigDao dao = new ConfigDao(context);
		configVersion = config.getInt("version");
		dao.updateContent("version", configVersion + "");

		host = config.getString("host");
		dao.updateContent("host", host);

		downloadUrl = config.getString("download");
		dao.updateContent("download", downloadUrl);

		medalUrl = config.getString("medal");
		dao.updateContent("medal", medalUrl);
	}

	/**
	 * 保存积分配置
	 * @param root
	 * @throws JSONException
	 */
	public synchronized void savePoint(JSONObject root) throws JSONException {
		JSONObject points = root.getJSONObject("point");
		ConfigDao dao = new ConfigDao(context);
		pointJson = points.toString();
		dao.updateContent("point", pointJson);
		AppState.setPointData(context, pointJson);
	}

	/**
	 * 保存大师uid
	 * @param root
	 * @throws JSONException
	 */
	public synchronized void saveMaster(JSONObject root) throws JSONException {
		JSONArray masters = root.getJSONArray("master");
		ConfigDao dao = new ConfigDao(context);
		masterJson = masters.toString();
		dao.updateContent("master", masterJson);
		AppState.parseMasters(context, masterJson);
	}

	/**
	 * 保存用户组
	 * @param root
	 * @throws JSONException
	 */
	public synchronized void saveGroup(JSONObject root) throws JSONException {
		JSONArray groups = root.getJSONArray("group");
		ConfigDao dao = new ConfigDao(context);
		groupJson = groups.toString();
		dao.updateContent("group", groupJson);
		AppState.parseGroups(context, groupJson);
	}

	/**
	 * 保存勋章配置
	 * @param root
	 * @throws JSONException
	 */
	public synchronized void saveMedals(JSONObject root) throws JSONException {
		JSONArray medals = root.getJSONArray("medal");
		ConfigDao dao = new ConfigDao(context);
		medalsJson = medals.toString();
		// Stored under medals, which is a different key from medal, the key that holds the medal
		// URL in saveConfig.
		dao.updateContent("medals", medalsJson);
		AppState.parseMedals(context, medalsJson);
	}

	public String queryCache(int flag, int num, int type) {
		String content = null;
		CacheDao dao = new CacheDao(context);
		content = dao.queryResponse(flag, num, type);
		return content;
	}

	public String getCachedValue(int type) {
		String content = null;
		CacheDao dao = new CacheDao(context);
		content = dao.queryResponseByType(type);
		return content;
	}

	/**
	 * Maps the arguments onto CacheRecord fields: flag to count, len to score, type to level, and
	 * the raw JSON to name.
	 */
	public void saveRecord(int flag, int len, int type, String json) {
		CacheDao dao = new CacheDao(context);
		CacheRecord info = new CacheRecord();
		info.setCount(flag);
		info.setScore(len);
		info.setLevel(type);
		info.setName(json);
		dao.insertRecord(info);
	}

	public void saveSimpleRecord(int flag, String json) {
		CacheDao dao = new CacheDao(context);
		CacheRecord info = new CacheRecord();
		info.setCount(flag);
		info.setName(json);
		dao.insertRecord(info);
	}

	public void updateRecord(int flag, int len, int type, String json) {
		CacheDao dao = new CacheDao(context);
		dao.updateResponse(flag, len, type, json);
	}

	public void updateSimpleRecord(int flag, String json) {
		CacheDao dao = new CacheDao(context);
		dao.updateResponseByType(flag, json);
	}

	public JSONObject parseResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);

		// A positive did in the reply replaces the stored device id; a null, zero or negative did
		// leaves it alone.
		if (!json.isNull("did") && json.getLong("did") > 0) {
			AppState.saveDeviceId(context, json.getLong("did"));
		}
		// code is required, since getInt throws JSONException if it is absent. Only 200 sets a
		// message here; any other code keeps whatever message was set before.
		statusCode = json.getInt("code");
		if (statusCode == 200) {
			message = context.getString(R.string.common_request_succ);
		}

		if (!json.isNull("stime")) {
			try {
				Date serverDate;
				DateFormat dateFormat = TimeUtils.createDateFormat();
				// A malformed stime is printed and ignored, so serverTime keeps its earlier value.
				serverDate = dateFormat.parse(json.getString("stime"));

				serverTime = serverDate.getTime();

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Each section is saved only when it is present with the expected type (object or array),
		// so one reply may update any subset of the config.
		if (json.optJSONObject("config") != null) {
			saveConfig(json);
		}
		if (json.optJSONArray("group") != null) {
			saveGroup(json);
		}
		if (json.optJSONArray("medal") != null) {
			saveMedals(json);
		}
		if (json.optJSONObject("point") != null) {
			savePoint(json);
		}

		if (json.optJSONArray("master") != null) {
			saveMaster(json);
		}

		// Skips a mypoint that is absent, JSON null, or the literal string null; a non-numeric
		// value throws JSONException from getLong.
		if (json.opt("mypoint") != null && !"null".equals(json.getString("mypoint"))) {
			myPoints = json.getLong("mypoint");
			AppState.savePoint(context, myPoints);
		}
		if (json.optJSONObject("mymedal") != null) {
			String id = json.getJSONObject("mymedal").getString("id");
			// A null or empty medal id becomes an empty string before AppState.saveMedals receives
			// it along with this request.
			if ("null".equals(id) || TextUtils.isEmpty(id)) {
				id = "";
			}
			AppState.saveMedals(context, id, this);
		}
		return json;
	}

	/**
	 * 设置多个post参数
	 * @param did
	 * @return
	 */
	public JSONObject buildRequest(long did) throws JSONException {
		JSONObject json = new JSONObject();
		// A did of zero or below sends the device details in place of an id; in both cases
		// configversion is added afterwards.
		if (did <= 0) {
			DeviceInfo.fillDeviceInfo(json, context);
		} else {
			json.put("did", did);
		}
		putConfigVersion(json);
		return json;
	}

	public void putConfigVersion(JSONObject json) throws JSONException {
		json.put("configversion", configVersion);
	}

	/**
	 * Null and empty both count as empty and set the failure message; a non-empty reply returns
	 * false and leaves message untouched.
	 */
	public boolean isEmptyResponse(String json) {
		if (TextUtils.isEmpty(json)) {
			message = context.getString(R.string.app_update_fail);
			return true;
		}
		return false;
	}

	public String getHost() {
		return host;
	}

	public String getMedalUrl() {
		return medalUrl;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}
}
