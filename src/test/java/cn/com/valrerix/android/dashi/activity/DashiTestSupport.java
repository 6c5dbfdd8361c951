package cn.com.valrerix.android.dashi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.com.valrerix.android.dashi.util.AppState;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Shared set-up for the Q&A screen tests: the stand-in server, a phone with a number, a fresh session. */
final class DashiTestSupport {
	private DashiTestSupport() {
	}

	static void freshPhone() throws Exception {
		StubServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
		AppState.init(app);
		DaShiActivity1.initialPage = 1;
		DaShiQuestionListActivity.defaultTabIndex = 1;
	}

	/** Runs the main looper (and lets worker threads finish) until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), type));
		return c.setup().get();
	}

	/** Opens the activity the given one started last, the way the system would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Another user of the service: posts straight to the stand-in, returns the reply. */
	static JSONObject post(String action, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.qa-service.example/api/?s=" + action).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(body.toString(), "utf-8")).getBytes("utf-8"));
		}
		try (Scanner s = new Scanner(c.getInputStream(), "utf-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** A new user (device) of the service; returns its device id. */
	static long newUser() throws Exception {
		return post("Tag/getTagIndex", new JSONObject().put("imei", "")).getLong("did");
	}
}
