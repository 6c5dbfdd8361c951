/*
 * Drives QuestionApi against StubServer the way the Q&A screens do. Each test creates fresh
 * devices and posts its own questions, whose texts carry a per-instance nonce so that searches and
 * duplicate checks see only this test's data. The tests build a new QuestionApi for each request
 * and then read its status code, message and parsed results. The ask and answer helpers assert
 * status 200, so a failed setup step stops the test at its cause. Several calls also write into
 * AppState (user counts, cache, appList, items), which the tests check as well.
 */
package cn.com.valrerix.android.dashi.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.ItemWrapper;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.storage.PointLogDao;
import cn.com.valrerix.android.dashi.util.AppState;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The Q&A calls the screens make, against the stand-in server, on questions each test posts. */
@RunWith(RobolectricTestRunner.class)
public class QuestionApiTest {
	/**
	 * Tests append the nonce to this name, so tag and package lookups start with no questions.
	 */
	static final String PKG = "com.example.game";
	Application app;
	String nonce = Long.toString(System.nanoTime(), 36);

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		AppState.init(app);
		AppState.cache.clear();
	}

	/** A new phone: its first request gets a device id from the server. */
	long newDevice() throws Exception {
		AppState.deviceId = 0;
		new DeviceRequest(app, 0).fetchSwitches();
		assertTrue(AppState.deviceId > 0);
		return AppState.deviceId;
	}

	/**
	 * Returns the new question's id; a non-200 status fails the test here rather than in a later,
	 * less clear assertion.
	 */
	long ask(long did, int type, String tag, String content) throws Exception {
		QuestionApi api = new QuestionApi(app, did);
		api.askQuestion(type, tag, content, 3);
		assertEquals(200, api.getStatusCode());
		return api.getQuestionId();
	}

	/**
	 * Passes 0 where other tests pass the asker's id. Returns the answer's id, which the parsed
	 * answer exposes through getStartTime and which later serves as the vote target.
	 */
	long answer(long did, long qid, String text) throws Exception {
		QuestionApi api = new QuestionApi(app, did);
		api.answerQuestion(0, qid, text);
		assertEquals(api.getMessage(), 200, api.getStatusCode());
		return api.getAnswer().getStartTime();
	}

	@Test
	public void askAnswerAndDetail() throws Exception {
		long asker = newDevice();
		long qid = ask(asker, 1, "2", "Wifi drops " + nonce);
		assertEquals(5, AppState.user.createdAt); // 10 to start, -5 for asking
		long helper = newDevice();
		QuestionApi api = new QuestionApi(app, helper);
		api.answerQuestion(asker, qid, "Reset the router " + nonce);
		assertEquals("Answer submitted, points +5", api.getMessage());
		// The helper's 15 points are 10 to start plus 5 for this answer.
		assertEquals(15, AppState.user.points);

		QuestionApi detail = new QuestionApi(app, asker);
		List answers = detail.getAnswers(qid, 0, 10);
		assertEquals("Wifi drops " + nonce, detail.getQuestion().getContent());
		assertEquals(asker, detail.getQuestion().getAuthor().id);
		assertEquals(1, answers.size());
		TaskRecord a = (TaskRecord) answers.get(0);
		assertEquals("Reset the router " + nonce, a.getTitle());
		// The answer's author comes back in the tag field. Its name is built from the device id
		// because the helper never set a nickname.
		assertEquals(helper, a.getTag().id);
		assertEquals("Anonymous(" + helper + ")", a.getTag().name);
	}

	@Test
	public void answerRefusals() throws Exception {
		long asker = newDevice();
		long qid = ask(asker, 1, "3", "Storage full " + nonce);
		QuestionApi own = new QuestionApi(app, asker);
		own.answerQuestion(asker, qid, "Clear the cache " + nonce);
		assertEquals("Submitted.", own.getMessage()); // no points on one's own question
		QuestionApi again = new QuestionApi(app, asker);
		again.answerQuestion(asker, qid, "Clear the cache " + nonce);
		// Sending the same text to the same question a second time is refused with status 250.
		assertEquals(250, again.getStatusCode());
		assertEquals("You have already given this answer.", again.getMessage());
		QuestionApi empty = new QuestionApi(app, asker);
		// A single space is treated as an empty answer.
		empty.answerQuestion(asker, qid, " ");
		assertEquals("Submit failed.", empty.getMessage());
	}

	@Test
	public void askRefusals() throws Exception {
		long did = newDevice();
		QuestionApi empty = new QuestionApi(app, did);
		empty.askQuestion(1, "1", "", 3);
		assertEquals(400, empty.getStatusCode());
		assertEquals("Submit failed.", empty.getMessage());

		ask(did, 1, "1", "Battery hot " + nonce);
		QuestionApi dup = new QuestionApi(app, did);
		dup.askQuestion(1, "1", "Battery hot " + nonce, 3);
		assertEquals("You have already asked this question.", dup.getMessage());

		ask(did, 1, "1", "Battery slow " + nonce); // 10 - 5 - 5 = 0 points left
		QuestionApi broke = new QuestionApi(app, did);
		broke.askQuestion(1, "1", "Battery gone " + nonce, 3);
		// With no points left, asking is refused with status 201.
		assertEquals(201, broke.getStatusCode());
		assertEquals("You may not ask questions now.", broke.getMessage());
	}

	@Test
	public void suggestedPairsAndEdit() throws Exception {
		long did = newDevice();
		// The nonce is joined to "Camera" with no space, so this one word is shared only by this
		// test's two questions. That lets the second ask return the first question, with its
		// answer, as a suggestion.
		long first = ask(did, 1, "5", "Camera" + nonce + " crashes");
		answer(newDevice(), first, "Update it");
		QuestionApi api = new QuestionApi(app, did);
		List qa = api.askQuestion(1, "5", "Camera" + nonce + " freezes", 3);
		// askQuestion returns suggested question-and-answer pairs, and the last pair is expected
		// to be the earlier question with its answer.
		ItemWrapper pair = (ItemWrapper) qa.get(qa.size() - 1);
		assertEquals("Camera" + nonce + " crashes", pair.item.getName());
		assertEquals("Update it", pair.meta.getTitle());

		QuestionApi edit = new QuestionApi(app, did);
		edit.modifyQuestion(api.getQuestionId(), "Camera" + nonce + " freezes at night");
		assertEquals("Question changed.", edit.getMessage());
		QuestionApi detail = new QuestionApi(app, did);
		detail.getAnswers(api.getQuestionId(), 0, 10);
		assertEquals("Camera" + nonce + " freezes at night", detail.getQuestion().getTitle());
		// The edit is also logged locally in PointLogDao under type 1, with tag "5" and the new
		// text.
		assertEquals(1, new PointLogDao(app).countByTypeAndContent(1, "5", "Camera" + nonce + " freezes at night"));
	}

	@Test
	public void tagQuestionsPaging() throws Exception {
		long did = newDevice();
		String pkg = PKG + nonce;
		ask(did, 2, pkg, "Lags " + nonce);
		long second = ask(did, 2, pkg, "Crashes " + nonce);
		QuestionApi page1 = new QuestionApi(app, did);
		// The page index starts at 0. Index 0 with size 1 returns the newer of the two questions,
		// index 1 the older, and getTotal counts both.
		List first = page1.getTagQuestions(2, pkg, 0, 1, 0, 1);
		assertEquals(2, page1.getTotal());
		assertEquals(1, first.size());
		// AppItem carries the question id in installTime.
		assertEquals(second, ((AppItem) first.get(0)).getInstallTime()); // newest first
		List rest = new QuestionApi(app, did).getTagQuestions(2, pkg, 1, 1, 0, 1);
		assertEquals("Lags " + nonce, ((AppItem) rest.get(0)).getName());
		// A tag with no questions yields null, not an empty list.
		assertNull(new QuestionApi(app, did).getTagQuestions(2, "none" + nonce, 0, 10, 0, 1));
	}

	@Test
	public void categoriesCountTaggedQuestions() throws Exception {
		long did = newDevice();
		// Reads the tag's count before asking, since other tests may also have asked under tag
		// "2"; comparing with before + 1 keeps the check independent of them.
		long before = network(new QuestionApi(app, did).loadCategories()).getId();
		ask(did, 1, "2", "Roaming " + nonce);
		List cats = new QuestionApi(app, did).loadCategories();
		Category tag = network(cats);
		assertEquals(before + 1, tag.getId());
		assertTrue(tag.getLoadedAt() >= 1);
		List last = ((Category) cats.get(cats.size() - 1)).getChildren();
		assertEquals(-1, ((Category) last.get(last.size() - 1)).getLevel()); // "more..."
		// loadCategories also keeps the returned list in AppState.appList.
		assertEquals(cats, AppState.appList);
	}

	/**
	 * Returns the first child of the first category whose level is 2, the tag posted as "2"; the
	 * test fails if no such child exists.
	 */
	static Category network(List cats) {
		for (Object c : ((Category) cats.get(0)).getChildren()) {
			if (((Category) c).getLevel() == 2) {
				return (Category) c;
			}
		}
		throw new AssertionError("no Network tag");
	}

	@Test
	public void searchTagsTemplatesAndRating() throws Exception {
		long did = newDevice();
		long qid = ask(did, 1, "4", "Install fails " + nonce);
		QuestionApi search = new QuestionApi(app, did);
		// Searching on the nonce alone matches only this test's question, and the search also
		// fills getTags.
		List hits = search.searchQuestions(nonce, 0, 20, 1, 1);
		assertEquals(qid, ((AppItem) hits.get(0)).getInstallTime());
		assertEquals("Install", ((Category) search.getTags().get(0)).getTitle());

		long helper = newDevice();
		long aid = answer(helper, qid, "Free some space");
		// The asker up-votes the answer before the search with last argument 3, which must then
		// return the question with that answer's text in its pkg field.
		new QuestionApi(app, did).voteAnswer(qid, aid, 1);
		QuestionApi templates = new QuestionApi(app, did);
		List cheat = templates.searchQuestions(nonce, 0, 20, 1, 3);
		assertEquals("Install fails " + nonce, ((AppItem) cheat.get(0)).getName());
		assertTrue(((AppItem) cheat.get(0)).getPkg().contains("Free some space"));
		QuestionApi rate = new QuestionApi(app, did);
		// Rates that search, using the id getCheatSid read from its reply.
		rate.setSearchStatus(true, templates.getCheatSid() + "", 3);
		assertEquals(200, rate.getStatusCode());
	}

	@Test
	public void voteRules() throws Exception {
		long asker = newDevice();
		long qid = ask(asker, 1, "1", "Drain " + nonce);
		long helper = newDevice();
		long aid = answer(helper, qid, "Dim the screen");
		assertEquals(200, vote(asker, qid, aid, 1));
		assertEquals(202, vote(asker, qid, aid, 1)); // the same vote twice
		assertEquals(202, vote(helper, qid, aid, 1)); // one's own answer
		assertEquals(200, vote(asker, qid, aid, 0)); // a changed vote moves
		QuestionApi detail = new QuestionApi(app, asker);
		TaskRecord a = (TaskRecord) detail.getAnswers(qid, 0, 10).get(0);
		// After the vote changed from 1 to 0, the answer shows updateTime 0 and duration 1, so the
		// first vote was moved rather than added to.
		assertEquals(0, a.getUpdateTime());
		assertEquals(1, a.getDuration());
	}

	int vote(long did, long qid, long aid, int type) throws Exception {
		QuestionApi api = new QuestionApi(app, did);
		api.voteAnswer(qid, aid, type);
		return api.getStatusCode();
	}

	@Test
	public void favourites() throws Exception {
		long did = newDevice();
		long qid = ask(did, 1, "1", "Charging " + nonce);
		QuestionApi add = new QuestionApi(app, did);
		add.setFavorite(1, qid + "", 1);
		assertEquals("Added to favourites.", add.getMessage());
		// setFavorite also adds the id to AppState.cache under the same type key, 1.
		assertTrue(AppState.cache.get(1).contains(qid + ""));
		QuestionApi detail = new QuestionApi(app, did);
		detail.getAnswers(qid, 0, 10);
		assertTrue(detail.getQuestion().isCollected());
		List favs = new QuestionApi(app, did).getFavorites(1, 0, 10);
		assertEquals(qid, ((AppItem) favs.get(0)).getInstallTime());
		assertEquals(1, AppState.user.favoriteCount);

		QuestionApi remove = new QuestionApi(app, did);
		remove.setFavorite(1, qid + "", 0);
		assertEquals("Removed from favourites.", remove.getMessage());
		// Once the only favourite is removed, the list comes back as null, not empty.
		assertNull(new QuestionApi(app, did).getFavorites(1, 0, 10));
	}

	@Test
	public void myQuestionsAndAnswersWithCache() throws Exception {
		long did = newDevice();
		long qid = ask(did, 1, "3", "SD card " + nonce);
		long other = ask(newDevice(), 1, "3", "Backup " + nonce);
		answer(did, other, "Use the cloud");
		answer(newDevice(), qid, "Format it");
		// Fetches one answer to get its id, through getStartTime, and the asker up-votes it.
		new QuestionApi(app, did).voteAnswer(qid, ((TaskRecord) new QuestionApi(app, did).getAnswers(qid, 0, 1).get(0)).getStartTime(), 1);

		List mine = new QuestionApi(app, did).getQuestionList(1, 0, 10);
		AppItem q = (AppItem) mine.get(0);
		assertEquals(qid, q.getInstallTime());
		assertEquals(1, q.getSortIndex()); // solved: the asker agreed with an answer
		assertEquals(1, q.getUpdateTime());
		List cached = new QuestionApi(app, did).getQuestionList(0, 0, 10); // offline: the cache
		assertEquals(qid, ((AppItem) cached.get(0)).getInstallTime());

		List answers = new QuestionApi(app, did).getMyAnswers(1, 0, 10);
		// In one's own answers, endTime holds the id of the question answered and title holds the
		// answer text.
		assertEquals(Arrays.asList(other, "Use the cloud"),
				Arrays.asList(((TaskRecord) answers.get(0)).getEndTime(), ((TaskRecord) answers.get(0)).getTitle()));
		assertEquals(1, AppState.user.answerCount);
		// Mode 0 returns the single answer from the cache the mode 1 call filled.
		assertEquals(1, new QuestionApi(app, did).getMyAnswers(0, 0, 10).size());
	}

	@Test
	public void packageQuestionCounts() throws Exception {
		long did = newDevice();
		String pkg = PKG + nonce;
		long qid = ask(did, 2, pkg, "Sound " + nonce);
		answer(newDevice(), qid, "Unmute");
		InstalledAppInfo info = new InstalledAppInfo();
		info.setPackageName(pkg);
		// The package has one question with one answer, and both counts come back in the
		// InstalledAppInfo fields. The call also records the package in AppState.items and sets
		// lastUpdateTime.
		new QuestionApi(app, did).loadPackageQuestionCounts(Arrays.asList(info));
		assertEquals(1, info.getCacheSize());
		assertEquals(1, info.getDataSize());
		assertNotNull(AppState.items.get(pkg));
		assertFalse(AppState.lastUpdateTime == 0);
	}
}
