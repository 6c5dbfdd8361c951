/*
 * Tests PointPopupView, HintPopupView and Navigator.startAskActivity on a bare Activity whose only
 * content is a Button used as the popup anchor. A popup is inspected through the latest
 * PopupWindow the shadow application recorded, and started activities and toasts through
 * Robolectric shadows.
 */
package cn.com.valrerix.android.dashi.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.activity.DaShiAskActivity;
import cn.com.valrerix.android.dashi.activity.DaShiPointDetailActivity;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The points popup from the home banner, the apply-for-master hint popup, and the navigation helper. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
	Activity activity;
	View anchor;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		anchor = new Button(activity);
		activity.setContentView(anchor);
		AppState.init(activity);
	}

	/**
	 * Returns whichever popup was shown last, so call it right after the showPopup under test.
	 */
	View shownContent() {
		PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
		return window.getContentView();
	}

	@Test
	public void pointPopupShowsPointsMedalsAndOpensDetail() {
		// Saving 12 points first lets the text check prove that the popup reads AppState. The
		// medal grid must have one cell per AppState.medals entry.
		AppState.savePoint(activity, 12);
		new PointPopupView(anchor).showPopup();
		View content = shownContent();
		assertEquals("Points: 12", ((TextView) content.findViewById(R.id.points_text)).getText().toString());
		assertEquals(AppState.medals.size(), ((GridView) content.findViewById(R.id.medal_grid)).getAdapter().getCount());
		content.findViewById(R.id.dashi_popup_button2).performClick();
		assertEquals(DaShiPointDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hintPopupAppliesForMaster() throws Exception {
		StubServer.ensureStarted();
		// With deviceId at 0, fetchSwitches obtains a new device id from StubServer, which the
		// apply request then uses.
		AppState.deviceId = 0;
		new DeviceRequest(activity, 0).fetchSwitches();
		new HintPopupView(anchor).showPopup();
		shownContent().findViewById(R.id.dashi_popup_button1).performClick();
		// The reply shows up as a toast only after work the main looper must process. The loop
		// idles the looper every 10 ms, at most 300 times, until any toast appears.
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Your application has been sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void askNeedsThePhoneNumberPage() {
		// With initialPage 0 the helper only shows a toast and starts nothing. With 1 it opens
		// DaShiAskActivity, passing the package name as "flag" and the version as "versionCode".
		DaShiActivity1.initialPage = 0;
		Navigator.startAskActivity(activity, "tips", 2, "com.example.game", 7);
		assertEquals("Asking needs a phone number.", ShadowToast.getTextOfLatestToast());
		DaShiActivity1.initialPage = 1;
		Navigator.startAskActivity(activity, "tips", 2, "com.example.game", 7);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DaShiAskActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("com.example.game", intent.getStringExtra("flag"));
		assertEquals(7, intent.getIntExtra("versionCode", 0));
	}
}
