/*
 * Fetches the user's points, counts, favorites and profile, and the points ranking, and stores
 * them in AppState, the default shared preferences and the response cache. fetchPoints posts and
 * hands the reply to parsePointInfo. fetchRanking posts a ranking query and parses it with
 * parseRanking; on success it caches the raw reply and copies the map into AppState.collections.
 */
package cn.com.valrerix.android.dashi.util.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.dashi.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointRequest extends BaseRequest {
	private Context context;
	private long did;
	/**
	 * Overwritten for each ranking entry, so after parseRanking it holds the total of the last
	 * entry.
	 */
	private long rankTotal;

	public PointRequest(Context context, long did) {
		super(context);
		this.context = context;
		this.did = did;
	}

	/**
	 * 查询积分和收藏数
	 * @throws JSONException
	 */
	public void fetchPoints() throws JSONException {
		JSONObject o = buildRequest(did);
		// 设置普通参数
		Map<String, String> mParams = new HashMap<String, String>();
		try {
			mParams.put("json", o.toString());
			String result = HttpClient.post("http://api.service.example/?s=Device/getMyPoint", mParams, "utf-8", context);
			Logger.log("dashi", "积分查询--->response--->" + result);
			if (!isEmptyResponse(result)) {
				parsePointInfo(result);
			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
	}

	/**
	 * 获取积分榜
	 * @param page
	 * @param maxNumInPage
	 * @return
	 * @throws JSONException
	 */
	public Map fetchRanking(int page, int maxNumInPage) throws JSONException {
		Map<Integer, List<AppDetail>> map = null;

		JSONObject o = buildRequest(did);
		// request
		JSONObject top = new JSONObject();
		top.put("type", 0);
		top.put("value", 0);
		o.put("top", top);
		// 设置普通参数
		Map<String, String> mParams = new HashMap<String, String>();
		try {
			mParams.put("json", o.toString());
			String result = HttpClient.post("http://api.service.example/?s=Top/getTop", mParams, "utf-8", context);
			Logger.log("dashi", "获取积分榜--->response--->" + result);
			if (!isEmptyResponse(result)) {
				map = parseRanking(result);

				// 排行榜缓存
				if (200 == statusCode && null != map) {
					String ranking = getCachedValue(6);
					if (TextUtils.isEmpty(ranking)) {
						saveSimpleRecord(6, result);
					} else {
						updateSimpleRecord(6, result);
					}
					AppState.collections = new HashMap<Integer, List<AppDetail>>(map);
				}
			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
		return map;
	}

	/**
	 * 解析积分榜返回信息
	 * @param json
	 * @throws JSONException
	 */
	public Map parseRanking(String json) throws JSONException {
		Map<Integer, List<AppDetail>> mMap = null;
		JSONObject rootObject = parseResponse(json);
		if (rootObject.optJSONArray("top") != null) {
			mMap = new HashMap<Integer, List<AppDetail>>();
			JSONArray topArray = rootObject.getJSONArray("top");
			// Entries are keyed by their index in the top array (0, 1, 2 and so on); an entry
			// without items maps to null.
			for (int t = 0; t < topArray.length(); t++) {
				JSONObject top = topArray.getJSONObject(t);
				rankTotal = top.getLong("total");
				String packageName = top.getString("head");
				ArrayList<AppDetail> appList = null;
				if (top.optJSONArray("items") != null) {
					appList = new ArrayList();
					JSONArray itemsArray = top.getJSONArray("items");
					for (int i = 0; i < itemsArray.length(); i++) {
						JSONObject e = itemsArray.getJSONObject(i);
						AppDetail item = new AppDetail();
						// The entry's head value is attached only to its first item.
						if (i == 0) {
							item.packageName = packageName;
						}
						item.name = e.isNull("nickname") ? "" : e.getString("nickname");
						item.id = e.getLong("did");
						// An empty or null nickname becomes the default nickname, with the did in
						// parentheses when it is positive: did 57 gives the default text followed
						// by (57).
						if (TextUtils.isEmpty(item.name)) {
							item.name = context.getString(R.string.mine_nickname_default)
									+ (item.id > 0 ? ("(" + item.id + ")") : "");
						}
						// A null or absent questionnum, answernum or point becomes -1, which
						// differs from a real zero.
						item.sizeBytes = e.isNull("questionnum") ? -1L : e.getLong("questionnum");
						item.installs = e.isNull("answernum") ? -1L : e.getLong("answernum");
						item.createdAt = e.isNull("point") ? -1L : e.getLong("point");
						appList.add(item);
					}
				}
				mMap.put(t, appList);
			}
		}
		return mMap;
	}

	/**
	 * 解析积分
	 * @param json
	 * @throws JSONException
	 */
	private void parsePointInfo(String json) throws JSONException {
		JSONObject object = parseResponse(json);
		JSONObject count = null;
		if (object.optJSONObject("count") != null) {
			count = object.getJSONObject("count");
			AppState.saveTotalQuestion(context, count.getLong("questionnum"));
			AppState.saveTotalAnswer(context, count.getLong("answernum"));
			// backupnum is written to the default shared preferences only when it holds a value;
			// questionnum and answernum are required whenever count is present.
			if (!count.isNull("backupnum") && !"null".equals(count.getString("backupnum"))) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				Editor editor = sp.edit();
				editor.putInt("backupnum", count.getInt("backupnum")).commit();
			}
		}

		JSONArray favorites = null;
		JSONObject favorite = null;
		Set<String> buffer = null;
		if (object.optJSONArray("favorite") != null) {
			favorites = object.getJSONArray("favorite");
			for (int i = 0; i < favorites.length(); i++) {
				favorite = favorites.getJSONObject(i);
				buffer = new HashSet<String>();
				// Each favorite's value is a comma-separated list, stored as a set under its type
				// and replacing any earlier set for that type.
				Collections.addAll(buffer, favorite.getString("value").split(","));
				AppState.cache.put(favorite.getInt("type"), buffer);
			}
			// Type 1 is made to exist, as an empty set if needed, and the saved collect count is
			// the size of that set. With no favorite array the count is 0 and the cache is left
			// unchanged.
			Set<String> collection = AppState.cache.get(1);
			if (collection == null) {
				collection = new HashSet<String>();
				AppState.cache.put(1, collection);
			}
			AppState.saveCollect(context, collection.size());
		} else {
			AppState.saveCollect(context, 0L);
		}

		if (object.optJSONObject("profile") != null) {
			JSONObject profile = null;
			profile = object.getJSONObject("profile");
			String nickName = profile.isNull("nickname") ? "" : profile.getString("nickname");
			// An empty or null nickname falls back to the default nickname, followed by the stored
			// device id in parentheses when that id is positive.
			AppState.saveNickname(context, TextUtils.isEmpty(nickName) ? (context
					.getString(R.string.mine_nickname_default) + (AppState.deviceId > 0 ? ("("
					+ AppState.deviceId + ")") : "")) : nickName);
			// groupid is required whenever profile is present.
			AppState.saveGroupId(context, profile.getInt("groupid"));
		}
	}
}
