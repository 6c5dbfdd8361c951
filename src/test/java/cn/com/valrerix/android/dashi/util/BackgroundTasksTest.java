/*
 * Exercises BackgroundTasks and the DeviceRequest, QuestionApi and PointRequest calls against
 * StubServer, reading results back from AppState, the static state the code under test writes.
 * setUp re-initialises AppState and clears its cache and MainActivity.answers so that values from
 * an earlier test cannot satisfy a later assertion. Each test makes fresh devices through
 * newDevice and appends a per-instance nonce to the text it posts.
 */
package cn.com.valrerix.android.dashi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.storage.AppInfoDao;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.dashi.util.network.PointRequest;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.mainui.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The home screen's sync work and the account requests, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksTest {
	Application app;
	/**
	 * Base-36 nanoTime, appended to question texts and nicknames so each test instance writes
	 * content no other run has used.
	 */
	String nonce = Long.toString(System.nanoTime(), 36);

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		AppState.init(app);
		AppState.cache.clear();
		MainActivity.answers = null;
	}

	/**
	 * Zeroing deviceId before fetchSwitches has the reply supply a new id, which the request
	 * stores in AppState.deviceId. The 200 check stops the test at this step if the request
	 * failed.
	 */
	long newDevice() throws Exception {
		AppState.deviceId = 0;
		DeviceRequest switches = new DeviceRequest(app, 0);
		switches.fetchSwitches();
		assertEquals(200, switches.getStatusCode());
		return AppState.deviceId;
	}

	@Test
	public void firstRequestGetsDeviceIdWithoutImei() throws Exception {
		// Denying the phone-state permission covers the case where no IMEI can be read; an id must
		// still be issued.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertTrue(newDevice() > 0);
		assertEquals(1, AppState.sendMode);
		assertEquals("-5", AppState.pointData.getString("question"));
		AppState.init(app); // the id is kept for the next start
		assertTrue(AppState.deviceId > 0);
	}

	@Test
	public void sendRecordsUploadsUnsentRecordsOnce() throws Exception {
		newDevice();
		// Only a package name, a version name and a source dir are filled in, which is enough for
		// the shadow package manager to list the app for sendRecords to upload.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.versionName = "1.0";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.sourceDir = "/data/app/game.apk";
		shadowOf(app.getPackageManager()).installPackage(game);
		BackgroundTasks.sendRecords(app);
		AppInfoDao dao = new AppInfoDao(app);
		// After one upload the app is stored under status 1 with sort order 1, and nothing is left
		// under status 0.
		assertEquals(1, ((InstalledAppInfo) dao.queryByStatus(1).get("com.example.game")).getSortOrder());
		assertTrue(dao.queryByStatus(0).isEmpty());

		InstalledAppInfo removed = new InstalledAppInfo(); // what the package receiver records on removal
		removed.setPackageName("com.example.game");
		removed.setSortOrder(0);
		// updateType with sort order 0 stores the removal. The next sendRecords sends it, after
		// which no status -1 row may remain.
		dao.updateType(removed);
		BackgroundTasks.sendRecords(app);
		assertEquals(null, dao.queryByStatus(-1).get("com.example.game")); // sent removals are dropped

		// With sendMode 0, sendRecords must leave the re-inserted record unsent, so it stays under
		// status 0.
		AppState.sendMode = 0; // the server does not want records
		dao.insertAll(removed);
		BackgroundTasks.sendRecords(app);
		assertEquals(1, dao.queryByStatus(0).size());
	}

	@Test
	public void fetchRecordsSplitsMessagesAndNewAnswers() throws Exception {
		// One device asks and a second answers twice. The asker's id is then saved so that
		// fetchRecords runs as the asker, and applyGroup adds a third record of another kind.
		long asker = newDevice();
		QuestionApi ask = new QuestionApi(app, asker);
		ask.askQuestion(1, "1", "Overheats " + nonce, 3);
		long helper = newDevice();
		new QuestionApi(app, helper).answerQuestion(asker, ask.getQuestionId(), "Remove the case");
		new QuestionApi(app, helper).answerQuestion(asker, ask.getQuestionId(), "Close apps");
		AppState.saveDeviceId(app, asker);
		new DeviceRequest(app, asker).applyGroup(); // leaves a system message

		// The two pages are expected to end up as one type-0 row in NotificationDao and no type-1
		// row. The answer notice goes into MainActivity.answers, keyed by question id, with the
		// answer count in its url field.
		List<PageData> pages = BackgroundTasks.fetchRecords(app);
		assertEquals(2, pages.size());
		NotificationDao dao = new NotificationDao(app);
		assertEquals(1, dao.countByType(0, -1));
		assertEquals(0, dao.countByType(1, -1));
		PageData notice = MainActivity.answers.get(ask.getQuestionId());
		assertEquals("2", notice.url); // two new answers
		// A second fetch still returns one page but stores no new type-0 row, so the message is
		// not saved twice.
		assertEquals(1, BackgroundTasks.fetchRecords(app).size()); // messages are delivered once
		assertEquals(1, dao.countByType(0, -1));
	}

	@Test
	public void runBackgroundTasksRefreshesPointsFavouritesAndProfile() throws Exception {
		long did = newDevice();
		QuestionApi ask = new QuestionApi(app, did);
		ask.askQuestion(1, "3", "Slow " + nonce, 3);
		new QuestionApi(app, did).setFavorite(1, ask.getQuestionId() + "", 1);
		AppDetail profile = new AppDetail();
		profile.name = "Tester" + nonce;
		new DeviceRequest(app, did).updateProfile(profile);
		// Local values are reset here (empty nickname, collect 0, cleared cache), so the
		// assertions below can pass only if runBackgroundTasks reloads them from the server.
		AppState.init(app);
		AppState.cache.clear();
		AppState.saveNickname(app, "");
		AppState.saveCollect(app, 0);

		BackgroundTasks.runBackgroundTasks(app);
		assertEquals("Tester" + nonce, AppState.user.nickname);
		assertEquals(1, AppState.user.questionCount);
		assertEquals(1, AppState.user.favoriteCount);
		assertTrue(AppState.cache.get(1).contains(ask.getQuestionId() + ""));
		// 5 is the 10 starting points minus 5 for the one question asked.
		assertEquals(5, AppState.user.points);
	}

	@Test
	public void nicknameTakenByAnotherDevice() throws Exception {
		AppDetail profile = new AppDetail();
		profile.name = "Same" + nonce;
		// Both devices send the same AppDetail, so only the rule that a nickname may belong to one
		// device can make the second request fail.
		DeviceRequest first = new DeviceRequest(app, newDevice());
		first.updateProfile(profile);
		assertEquals("Saved.", first.getMessage());
		DeviceRequest second = new DeviceRequest(app, newDevice());
		second.updateProfile(profile);
		assertEquals(203, second.getStatusCode());
		assertEquals("This nickname is already taken.", second.getMessage());
	}

	@Test
	public void rankingFollowsPoints() throws Exception {
		// The helper answers the asker's question. The helper must therefore appear on the points
		// board and rank above the asker, unless the asker is not listed at all.
		long asker = newDevice();
		QuestionApi ask = new QuestionApi(app, asker);
		ask.askQuestion(1, "2", "Signal " + nonce, 3);
		long helper = newDevice();
		new QuestionApi(app, helper).answerQuestion(asker, ask.getQuestionId(), "Move closer");
		Map ranking = new PointRequest(app, helper).fetchRanking(0, 20);
		List<AppDetail> byPoints = (List<AppDetail>) ranking.get(0);
		assertEquals("Points", byPoints.get(0).packageName);
		// h and a end as the last index whose id matches the helper or the asker, or stay -1 if
		// none does.
		int h = -1, a = -1;
		for (int i = 0; i < byPoints.size(); i++) {
			h = byPoints.get(i).id == helper ? i : h;
			a = byPoints.get(i).id == asker ? i : a;
		}
		assertTrue(h >= 0 && (a < 0 || h < a));
		// The helper's 15 points, 10 to start plus 5 for answering, are carried in createdAt.
		assertEquals(15, byPoints.get(h).createdAt);
		assertEquals(-1, byPoints.get(h).installs); // each board carries only its own figure
		assertEquals("Answers", ((List<AppDetail>) ranking.get(1)).get(0).packageName);
		assertEquals(4, ranking.size());
		// fetchRanking also keeps the whole map of boards in AppState.collections.
		assertEquals(ranking, AppState.collections);
	}
}
