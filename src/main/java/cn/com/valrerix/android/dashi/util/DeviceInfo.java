/*
 * Gathers device facts into org.json objects: screen size from the default display, OS release and
 * SDK, a root flag, phone number, SIM operator, a build time, the IMEI and the Wi‑Fi MAC.
 * buildDeviceJson builds the nested device object with the screen helpers, and fillDeviceInfo adds
 * the identifiers around it. Each method looks up the system service it needs from the Context on
 * every call, so nothing is kept between calls.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.valrerix.android.startupmanager.util.RootUtil;
import cn.com.valrerix.opdatools.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	public static int screenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int screenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static JSONObject buildDeviceJson(Context context)
			throws JSONException {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		JSONObject obj = new JSONObject();
		obj.put("device_model", AppHelper.getDeviceModel());
		obj.put("release", Build.VERSION.RELEASE);
		obj.put("sdk", Build.VERSION.SDK);
		// Stored as the number 1 or 0, not as a boolean.
		obj.put("isroot", RootUtil.hasSuperuserApp(context) ? 1 : 0);
		obj.put("tel_number", AppHelper.getPhoneNumber(context));
		// org.json's put removes the key when the value is null, so a missing number would leave
		// no tel_number at all; this puts it back as an empty string.
		if (AppHelper.getPhoneNumber(context) == null) {
			obj.put("tel_number", "");

		}
		obj.put("device_width", screenWidth(context));
		obj.put("device_height", screenHeight(context));
		obj.put("sim_operator", tm.getSimOperator());
		// Stamped when this object is built, formatted by TimeUtils.
		obj.put("create_time",
				TimeUtils.formatDateTime(System.currentTimeMillis()));
		return obj;
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null, for example on devices without telephony; null too where the platform
		// refuses the IMEI. The server hands out the device id either way.
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getWifiMac(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// May be null; fillDeviceInfo turns a null into an empty string.
		return info.getMacAddress();
	}

	public static void fillDeviceInfo(JSONObject obj, Context context)
			throws JSONException {
		obj.put("imei", getImei(context));
		obj.put("wifimac", getWifiMac(context));
		obj.put("device", buildDeviceJson(context));
		// A null IMEI or MAC made put drop the key, and isNull is true for a missing key, so both
		// end up as empty strings rather than absent.
		if (obj.isNull("imei")) {
			obj.put("imei", "");
		}
		if (obj.isNull("wifimac")) {
			obj.put("wifimac", "");
		}
	}
}
