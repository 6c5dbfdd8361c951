/*
 * Holds the Q&A session as static fields shared process-wide. init reads the saved profile from
 * the dashi_state preferences and the server settings from the config table, parses them into
 * masters, groups, medals and pointData, then builds the user's medal list. Each save method
 * updates the in-memory user first and then commits one preference key, so a later init reads back
 * the same values. The parse methods build a new collection and swap it in at the end, so a parse
 * that fails part-way leaves the previous collection in place.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.FileItem;
import cn.com.valrerix.android.dashi.model.TagItem;
import cn.com.valrerix.android.dashi.storage.ConfigDao;
import cn.com.valrerix.android.dashi.util.network.BaseRequest;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Q&A session: server device id, the user's profile and totals (kept in the "dashi_state"
 * preferences) and the server settings the requests hand out (kept in the config table).
 */
public class AppState {
	/** The user's record. Several names read the same data, and the save methods write them all. */
	public static class User extends AppDetail {
		public String nickname;
		public long points, spreadPoints, invitePoints;
		public long questionCount, answerCount, favoriteCount, messageCount;
		public Group group = new Group();
		/**
		 * role is the same Group object as group, so a write through either is seen by both.
		 */
		public Group role = group;
		/** Medal items (FileItem, checked = earned). */
		public List apps = new ArrayList();
		/**
		 * items and questions alias apps; buildMedals refills that one list in place so all three
		 * stay in step.
		 */
		public List items = apps;
		public List questions = apps;
	}

	public static class Group {
		public int groupId = 1;
		public int type = 1;
	}

	public static long deviceId;
	public static User user = new User();
	public static JSONObject pointData;
	public static Map<Integer, Set<String>> cache = new HashMap<Integer, Set<String>>();
	public static Map<Integer, List<AppDetail>> collections;
	public static Map<String, InstalledAppInfo> items;
	public static List appList;
	public static List questionList;
	public static Map<Integer, TagItem> masters = new HashMap<Integer, TagItem>();
	public static Map<Integer, String> groups = new HashMap<Integer, String>();
	public static List<FileItem> medals = new ArrayList<FileItem>();
	public static long lastSyncTime, lastUpdateTime, totalCredits, totalPoints;
	public static int sendMode, defaultState;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dashi_state", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		SharedPreferences sp = prefs(context);
		deviceId = sp.getLong("did", 0L);
		long point = sp.getLong("point", 0L);
		// Each counter is mirrored into an AppDetail field in the same statement, and every save
		// method repeats that pairing, so both names stay equal.
		user.createdAt = user.points = point;
		user.sizeBytes = user.questionCount = sp.getLong("questionnum", 0L);
		user.installs = user.answerCount = sp.getLong("answernum", 0L);
		user.updatedAt = user.favoriteCount = sp.getLong("collect", 0L);
		String nickname = sp.getString("nickname", "");
		if (TextUtils.isEmpty(nickname)) {
			// The fallback nickname is rebuilt on each init and never saved; with deviceId 42 it
			// is the default text plus "(42)", and with deviceId 0 the suffix is left off.
			nickname = context.getString(R.string.mine_nickname_default)
					+ (deviceId > 0 ? ("(" + deviceId + ")") : "");
		}
		user.name = user.nickname = nickname;
		// groups is usually still empty here, so config.text may be null until parseGroups below
		// fills it in.
		setGroup(sp.getInt("groupid", 1));
		user.id = deviceId;
		Map<String, String> config = new ConfigDao(context).queryAll();
		try {
			// A JSONException stops the remaining parses in this block, e.g. bad point data leaves
			// masters, groups and medals unparsed, while the medal list below is still built from
			// whatever medals holds.
			setPointData(context, config.get("point"));
			parseMasters(context, config.get("master"));
			parseGroups(context, config.get("group"));
			parseMedals(context, config.get("medals"));
		} catch (JSONException e) {
			Logger.logError("dashi", e);
		}
		// Runs after parseMedals so the catalogue is loaded; an empty saved id string marks no
		// medal as earned.
		buildMedals(sp.getString("mymedal", ""), config.get("medal"));
	}

	public static void saveDeviceId(Context context, long did) {
		deviceId = did;
		user.id = did;
		prefs(context).edit().putLong("did", did).commit();
	}

	public static void savePoint(Context context, long point) {
		user.createdAt = user.points = point;
		prefs(context).edit().putLong("point", point).commit();
	}

	public static void saveTotalQuestion(Context context, long total) {
		user.sizeBytes = user.questionCount = total;
		prefs(context).edit().putLong("questionnum", total).commit();
	}

	public static void saveTotalAnswer(Context context, long total) {
		user.installs = user.answerCount = total;
		prefs(context).edit().putLong("answernum", total).commit();
	}

	public static void saveCollect(Context context, long total) {
		user.updatedAt = user.favoriteCount = total;
		prefs(context).edit().putLong("collect", total).commit();
	}

	public static void saveNickname(Context context, String nickname) {
		user.name = user.nickname = nickname;
		prefs(context).edit().putString("nickname", nickname).commit();
	}

	public static void saveGroupId(Context context, int groupId) {
		setGroup(groupId);
		prefs(context).edit().putInt("groupid", groupId).commit();
	}

	private static void setGroup(int groupId) {
		// The one id is copied into config.style and both Group fields; config.text is the
		// matching name, or null when groups lacks that id.
		user.config.style = user.group.groupId = user.group.type = groupId;
		user.config.text = groups.get(groupId);
	}

	/** ids: the earned medal ids, "1,3". */
	public static void saveMedals(Context context, String ids, BaseRequest request) {
		prefs(context).edit().putString("mymedal", ids).commit();
		// Saves the ids before rebuilding, and takes the image base url from the request rather
		// than from the config's medal entry.
		buildMedals(ids, request.getMedalUrl());
	}

	private static synchronized void buildMedals(String ids, String medalUrl) {
		// Ids match by exact text, e.g. with "1,3" and catalogue types 1, 2 and 3, the items come
		// out checked, unchecked, checked, each with path medalUrl + type + ".png".
		List<String> lit = Arrays.asList(ids.split(","));
		List list = new ArrayList();
		for (FileItem medal : medals) {
			FileItem item = new FileItem();
			item.setType(medal.getType());
			item.setName(medal.getName());
			item.setDescription(medal.getDescription());
			item.setPath(medalUrl + medal.getType() + ".png");
			item.setChecked(lit.contains(String.valueOf(medal.getType())));
			list.add(item);
		}
		// Clearing and refilling instead of reassigning keeps the items and questions aliases
		// pointing at the same list.
		user.apps.clear();
		user.apps.addAll(list);
	}

	/** [{mid,name}] */
	public static synchronized void parseMasters(Context context, String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		Map<Integer, TagItem> map = new HashMap<Integer, TagItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			TagItem item = new TagItem();
			item.setTagId(o.getInt("mid"));
			item.setTagName(o.getString("name"));
			map.put(item.getTagId(), item);
		}
		masters = map;
	}

	/** [{groupid,groupname}] */
	public static synchronized void parseGroups(Context context, String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			map.put(o.getInt("groupid"), o.getString("groupname"));
		}
		groups = map;
		// Refreshes the group name for the current group, which setGroup may have looked up before
		// this map existed.
		user.config.text = groups.get(user.config.style);
	}

	/** [{id,name,desc}] */
	public static synchronized void parseMedals(Context context, String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<FileItem> list = new ArrayList<FileItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			FileItem item = new FileItem();
			item.setType(o.getInt("id"));
			item.setName(o.getString("name"));
			// desc is optional and optString gives an empty string when it is missing, while a
			// missing id or name throws.
			item.setDescription(o.optString("desc"));
			list.add(item);
		}
		medals = list;
	}

	/** {"question":"-20","answer":"+5"} */
	public static void setPointData(Context context, String json) throws JSONException {
		pointData = new JSONObject(json);
	}
}
