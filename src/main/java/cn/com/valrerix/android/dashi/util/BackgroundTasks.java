package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.storage.AppInfoDao;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.util.network.CollectionRequest;
import cn.com.valrerix.android.dashi.util.network.MessageRequest;
import cn.com.valrerix.android.dashi.util.network.PointRequest;
import cn.com.valrerix.android.mainui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The Q&A work the home screen's DataSyncThread runs on each resume. isRunning is set once the
 * records have been synced, so they sync once per home screen.
 */
public class BackgroundTasks {
	public static boolean isRunning;

	/**
	 * When the server asks for them (sendMode 1), uploads the install (type 1) and removal (type
	 * 0) records not yet sent (status 0). The first upload sends the whole list of user apps.
	 */
	public static void sendRecords(Context context) throws JSONException {
		if (AppState.sendMode != 1) {
			return;
		}
		AppInfoDao dao = new AppInfoDao(context);
		SharedPreferences sp = context.getSharedPreferences("dashi_state", Context.MODE_PRIVATE);
		boolean first = !sp.getBoolean("collection_sent", false);
		if (first) {
			dao.replaceAll(context, AppManager.getInstalledApps(context));
		}
		List<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>(dao.queryByStatus(0).values());
		if (apps.isEmpty()) {
			return;
		}
		CollectionRequest request = new CollectionRequest(context, AppState.deviceId);
		request.submitInstalledApps(apps, first);
		if (request.getStatusCode() == 200) {
			dao.updateStatus(1, apps.toArray(new InstalledAppInfo[0]));
			dao.deleteByStatusAndType(0, 1);
			sp.edit().putBoolean("collection_sent", true).commit();
		}
	}

	/**
	 * Fetches the server's messages: system messages (type 0) go into the local notification
	 * table, new-answer notices (type 1, value = question id) into MainActivity.answers.
	 */
	public static List<PageData> fetchRecords(Context context) throws JSONException {
		List<PageData> pages = new MessageRequest(context, AppState.deviceId).getMessages();
		if (pages != null && pages.size() > 0) {
			List<PageData> messages = new ArrayList<PageData>();
			Map<Long, PageData> answers = new HashMap<Long, PageData>();
			for (PageData page : pages) {
				if (page.pageSize == 0) {
					messages.add(page);
				} else if (page.pageSize == 1) {
					answers.put(Long.parseLong(page.title), page);
				}
			}
			new NotificationDao(context).insertIfAbsent(messages);
			MainActivity.answers = answers;
		}
		return pages;
	}

	/** Refreshes the user's points, favourites and profile. */
	public static void runBackgroundTasks(Context context) {
		try {
			new PointRequest(context, AppState.deviceId).fetchPoints();
		} catch (JSONException e) {
			Logger.logError("dashi", e);
		}
	}
}
