/*
 * Updates the profile, applies for a group and fetches the server switches, all built on
 * BaseRequest. Each body comes from buildRequest and is posted as one json form field. The reply
 * goes through parseResponse before the request-specific handling. After any call, statusCode and
 * message describe the outcome: network or parse failures are caught and set the failure message,
 * while a JSONException from building the body reaches the caller.
 */
package cn.com.valrerix.android.dashi.util.network;

import android.content.Context;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.dashi.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends BaseRequest {
	/**
	 * Kept separately because BaseRequest's context is private.
	 */
	private Context context;
	private long did;

	public DeviceRequest(Context context, long did) {
		super(context);
		this.context = context;
		this.did = did;
	}

	/**
	 * 更新用户信息
	 * @param app
	 * @throws JSONException
	 */
	public void updateProfile(AppDetail app) throws JSONException {
		JSONObject o = buildRequest(did);
		JSONObject profile = new JSONObject();
		profile.put("nickname", app.name);
		o.put("profile", profile);

		Map<String, String> postParams = new HashMap<String, String>();
		try {
			postParams.put("json", o.toString());
			String json = HttpClient.post("http://api.service.example/?s=Device/updateProfile", postParams, "utf-8", context);
			Logger.log("dashi", "更新用户信息--->response--->" + json);
			if (!isEmptyResponse(json)) {
				handleUpdateResult(json);
				// The nickname is stored locally only after the server accepts it with 200;
				// statusCode is read after handleUpdateResult has refreshed it.
				if (statusCode == 200) {
					AppState.saveNickname(context, app.name);
				}

			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
	}

	/**
	 * 申请成为大师
	 * @throws JSONException
	 */
	public void applyGroup() throws JSONException {
		JSONObject o = buildRequest(did);
		JSONObject profile = new JSONObject();
		profile.put("groupid", 2);
		o.put("profile", profile);

		Map<String, String> mParams = new HashMap<String, String>();
		try {
			mParams.put("json", o.toString());
			String result = HttpClient.post("http://api.service.example/?s=Device/applyGroup", mParams, "utf-8", context);
			Logger.log("dashi", "申请大师--->response--->" + result);
			if (!isEmptyResponse(result)) {
				// Only a non-empty reply is parsed; for an empty one, isEmptyResponse has already
				// set the failure message.
				handleApplyResult(result);
			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
	}

	/**
	 * 查询和设置服务器总开关
	 * @throws JSONException
	 */
	public void fetchSwitches() throws JSONException {
		JSONObject o = buildRequest(did);
		// 设置普通参数
		Map<String, String> postParams = new HashMap<String, String>();
		try {
			postParams.put("json", o.toString());
			String json = HttpClient.post("http://api.service.example/?s=Set/index", postParams, "utf-8", context);
			Logger.log("dashi", "总开关设置--->response--->" + json);
			if (!isEmptyResponse(json)) {
				parseSwitches(json);
			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
	}

	/**
	 * 解析服务器总开关配置
	 * @param json
	 * @throws JSONException
	 */
	private void parseSwitches(String json) throws JSONException {
		JSONObject object = parseResponse(json);
		JSONObject s = null;
		// Without a switch object, the AppState flags keep their current values. With one, both
		// keys are required, and a missing key throws JSONException, which fetchSwitches catches.
		if (object.optJSONObject("switch") != null) {
			s = object.optJSONObject("switch");
			AppState.sendMode = s.getInt("un_install_records");
			AppState.defaultState = s.getInt("server_upgrade");
		}
	}

	/**
	 * 解析申请大师返回结果
	 * @param json
	 * @throws JSONException
	 */
	private void handleApplyResult(String json) throws JSONException {
		parseResponse(json);
		// 204 also counts as success here; for any other code, message keeps what parseResponse or
		// an earlier call left.
		if (statusCode == 200 || statusCode == 204) {
			message = context.getString(R.string.apply_messages_resuld_success);
		}
	}

	/**
	 * 解析更新用户信息返回结果
	 * @param json
	 * @throws JSONException
	 */
	private void handleUpdateResult(String json) throws JSONException {
		parseResponse(json);
		showResultMessage();
	}

	/**
	 * 设置结果信息
	 */
	public void showResultMessage() {
		// 200 and 203 each get their own message; any other code leaves message as it was.
		switch (statusCode) {
		case 200:
			message = context.getString(R.string.app_update_success);
			break;
		case 203:
			message = context.getString(R.string.app_update_other);
			break;
		default:
			break;
		}
	}
}
