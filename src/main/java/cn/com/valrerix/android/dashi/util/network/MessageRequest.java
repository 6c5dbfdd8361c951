/*
 * Fetches system notifications and turns each entry of the reply's notification array into a
 * PageData item, with its time parsed to epoch milliseconds.
 */
package cn.com.valrerix.android.dashi.util.network;

import android.content.Context;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest extends BaseRequest {
	private Context context;
	private long did;

	public MessageRequest(Context context, long did) {
		super(context);
		this.context = context;
		this.did = did;
	}

	/**
	 * 获取系统消息
	 * @return List
	 * @throws JSONException
	 */
	public List getMessages() throws JSONException {
		// Stays null when the reply is empty, when the post or parsing fails, or when the reply
		// has no notification array; an empty array yields an empty list.
		List list = null;

		JSONObject o = buildRequest(did);
		// 设置普通参数
		Map<String, String> mParams = new HashMap<String, String>();
		try {
			mParams.put("json", o.toString());
			String json = HttpClient.post("http://api.service.example/?s=Message/getItems", mParams, "utf-8", context);
			Logger.log("dashi", "获取系统消息和回复提醒--->response--->" + json);
			if (!isEmptyResponse(json)) {
				list = parseMessages(json);
			}
		} catch (Exception e) {
			message = context.getString(R.string.app_update_fail);
			Logger.logError("dashi", e);
		}
		return list;
	}

	/**
	 * 解析系统消息content信息
	 * @param json
	 * @throws JSONException
	 */
	private List parseMessages(String json) throws JSONException {
		List list = null;
		PageData item = null;
		// parseResponse also applies any config, points or medal data carried in the same reply.
		JSONObject rootObject = parseResponse(json);
		if (rootObject.optJSONArray("notification") != null) {
			list = new ArrayList();
			JSONArray notificationArray = rootObject.getJSONArray("notification");
			for (int i = 0; i < notificationArray.length(); i++) {
				JSONObject notification = notificationArray.getJSONObject(i);
				item = new PageData();
				// The reply's keys land in differently named PageData fields: type in pageSize,
				// value in title, content in url, and title, when not null, in content.
				item.pageSize = notification.getInt("type");
				item.title = notification.getString("value");
				item.url = notification.getString("content");
				if (!notification.isNull("title")) {
					item.content = notification.getString("title");
				}

				try {
					Date serverDate;
					DateFormat dateFormat = TimeUtils.createDateFormat();
					// An unparsable time is printed and the item is still added with its default
					// timestamp. A missing time key throws JSONException, which escapes the loop
					// and makes getMessages return null.
					serverDate = dateFormat.parse(notification.getString("time"));
					item.timestamp = serverDate.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				list.add(item);
			}
		}
		return list;
	}
}
