/*
 * Tests the older profile screen started from a bare intent, and the screens it opens: the four
 * tabs, the points label, the rename dialog, the ask form and the points detail. Each test runs on
 * Robolectric and talks to the server through DashiTestSupport.post. Every check of server state
 * reads back through that same helper, so it confirms what the screen sent and not just what it
 * shows. The last test also starts several profile screens that no other screen opens, each from
 * an empty intent, to check that they build and load.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.model.UsageRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older profile screen (started by its intent) and what it opens: ask form, points detail. */
@RunWith(RobolectricTestRunner.class)
public class DaShiMyQuestionActivityTest {
	/**
	 * Taken in setUp, so that the tests can read and write preferences through AppState and
	 * resolve string resources.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		// setUp calls freshPhone before anything else. The new user's id is then saved as the
		// device id, so each test acts as a newly registered user.
		freshPhone();
		app = RuntimeEnvironment.getApplication();
		AppState.saveDeviceId(app, newUser());
	}

	@Test
	public void profileScreenShowsItsFourTabsAndRenamesTheUser() throws Exception {
		// The points are stored before the screen starts. That is why the top label reads "My
		// points: 15" below.
		AppState.savePoint(app, 15);
		DaShiMyQuestionActivity profile = start(DaShiMyQuestionActivity.class, new Intent());
		TabHost tabs = profile.getTabHost();
		// Only the tab tags are checked here. Of the four tabs, only tab3's content intent is
		// compared against a class.
		for (String tag : new String[] {"tab1", "tab2", "tab3", "tab4"}) {
			assertNotNull(shadowOf(tabs).getSpecByTag(tag));
		}
		assertEquals(DashiMyInfoTabMyMessageActivity.class.getName(),
				shadowOf(shadowOf(tabs).getSpecByTag("tab3")).getContentAsIntent().getComponent().getClassName());
		assertEquals("My points: 15", ((TextView) profile.findViewById(R.id.top_text)).getText().toString());

		// Tapping the name value opens an AlertDialog. Its EditText is found by searching the
		// dialog's decor view, because the dialog exposes no id for it.
		profile.findViewById(R.id.user_name_value).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = DaShiActivity1Test.findEdit(dialog.getWindow().getDecorView());
		name.setText("Quill");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label is polled rather than asserted at once, because the new name only appears
		// after the rename request completes.
		await(() -> "Quill".equals(((TextView) profile.findViewById(R.id.user_name_value)).getText().toString()));
		// The new name is read back from the server's profile for this device, which proves the
		// rename was sent and not just shown.
		assertEquals("Quill", post("Device/getMyPoint", new JSONObject().put("did", AppState.deviceId))
				.getJSONObject("profile").getString("nickname"));

		// The points label doubles as a button. The intent it starts carries the label text as the
		// "title" extra.
		profile.findViewById(R.id.top_text).performClick();
		Intent points = shadowOf(profile).getNextStartedActivity();
		assertEquals(DaShiPointDetailActivity.class.getName(), points.getComponent().getClassName());
		assertEquals("My points: 15", points.getStringExtra("title"));
	}

	@Test
	public void askFormNeedsFiveCharactersAndPostsTheQuestion() throws Exception {
		DaShiMyQuestionActivity profile = start(DaShiMyQuestionActivity.class, new Intent());
		profile.findViewById(R.id.ask_button).performClick();
		// follow is used to launch the activity that the profile screen just asked to start.
		DaShiAskActivity ask = (DaShiAskActivity) follow(profile);
		assertEquals("提问: describe your problem.", ((TextView) ask.findViewById(R.id.help_tips)).getText().toString());

		((EditText) ask.findViewById(R.id.help_request)).setText(" abc");
		ask.findViewById(R.id.help_ask_button).performClick();
		// The main looper is idled so that the toast is posted before it is read. The screen must
		// stay open after the refusal.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Too short: write at least 5 characters.", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		((EditText) ask.findViewById(R.id.help_request)).setText("Screen flickers at low brightness");
		ask.findViewById(R.id.help_ask_button).performClick();
		// A valid question closes the form. Once it has closed, the first item of this device's
		// questions on the server must hold the text.
		await(ask::isFinishing);
		JSONObject mine = post("Q/getMyQuestion", new JSONObject().put("did", AppState.deviceId)
				.put("question", new JSONObject().put("offset", 0).put("pagesize", 10))).getJSONObject("questions");
		assertEquals("Screen flickers at low brightness", mine.getJSONArray("items").getJSONObject(0).getString("content"));
	}

	@Test
	public void withoutAPhoneNumberAskingIsOffered() throws Exception {
		// The static DaShiActivity1.initialPage is set to 0 before the screen starts. With that
		// value, the ask button starts no activity and shows the dashi_on_demand toast.
		DaShiActivity1.initialPage = 0;
		DaShiMyQuestionActivity profile = start(DaShiMyQuestionActivity.class, new Intent());
		profile.findViewById(R.id.ask_button).performClick();
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertEquals(app.getString(R.string.dashi_on_demand), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsDetailShowsTheServersRulesAndTheLocalLog() throws Exception {
		// One question is posted straight to the server and one is asked through QuestionApi. The
		// local log ends up with exactly one entry, the one from QuestionApi.
		DaShiQuestionListActivityTest.ask(AppState.deviceId, 1, "warm up");
		cn.com.valrerix.android.dashi.util.network.QuestionApi api =
				new cn.com.valrerix.android.dashi.util.network.QuestionApi(app, AppState.deviceId);
		api.askQuestion(1, "2", "Bluetooth pairs then drops", 0);
		// The title comes only from the "title" extra, here "My points: 0", and is shown in
		// help_tips.
		DaShiPointDetailActivity detail = start(DaShiPointDetailActivity.class, new Intent().putExtra("title", "My points: 0"));
		assertEquals("My points: 0", ((TextView) detail.findViewById(R.id.help_tips)).getText().toString());
		assertEquals("Answering a question: +5 points. Asking a question: -5 points.",
				((TextView) detail.findViewById(R.id.help_answer_point_dec)).getText().toString());
		await(() -> detail.items.size() == 1);
		// Each log entry is a UsageRecord, and its package-name field carries the question text.
		assertEquals("Bluetooth pairs then drops", ((UsageRecord) detail.items.get(0)).getPackageName());
	}

	@Test
	public void theScreensNothingOpensRunFromTheirIntents() throws Exception {
		DashiMyInfoTabSortActivity weekly = start(DashiMyInfoTabSortActivity.class, new Intent());
		assertEquals("Weekly ranking", ((TextView) weekly.findViewById(R.id.content_title)).getText().toString());
		// The weekly ranking list holds 10 rows right after start, with nothing posted beforehand.
		assertEquals(10, ((JunListView) weekly.findViewById(R.id.list_view_view)).getAdapter().getCount());

		DashiMyInfoTabSortListActivity sortList = start(DashiMyInfoTabSortListActivity.class, new Intent());
		await(() -> sortList.emptyView.getVisibility() == View.VISIBLE);
		// The sort list's empty view shows the error_title string.
		assertEquals(app.getString(R.string.error_title), ((TextView) sortList.findViewById(R.id.empty_text)).getText().toString());

		// One installed package is enough for the app list to have rows. The test waits until the
		// adapter's count matches appList.
		DaShiSoftActivityTest.install("org.sample.notes", "Notes", 0);
		DashiSoftDetailActivity apps = start(DashiSoftDetailActivity.class, new Intent());
		await(() -> apps.appList.size() > 0 && ((android.widget.ListView) apps.findViewById(R.id.list_view_view)).getAdapter().getCount() == apps.appList.size());
		assertTrue(start(DashiMyInfoTabDetailActivity.class, new Intent()) != null);
	}
}
