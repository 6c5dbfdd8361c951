/*
 * Robolectric tests for `DaShiActivity1`, a hub whose `pages` list holds the search, tag, profile
 * and ranking pages at indexes 0 to 3, selected by the bottom buttons. The tests build server
 * state through `post` and `newUser`, use `await` to wait for loads, and use `follow` to open the
 * activity the hub started. The last three static helpers find rows and views by content so
 * assertions do not depend on positions. `freshPhone` resets the shared state before each test.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.model.ItemWrapper;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.mainui.MainActivity;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.view.ViewFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaShiActivity1Test {

	@Before
	public void setUp() throws Exception {
		freshPhone();
	}

	@Test
	public void hubOpensOnTheSearchPageAndTheTagTabListsTheServersTags() throws Exception {
		// `initialPage` is static, so it is reset here and then awaited until the hub changes it
		// to 1.
		DaShiActivity1.initialPage = 0;
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		// The phone's line number (the shadow TelephonyManager's) opens the gate on resume.
		await(() -> DaShiActivity1.initialPage == 1);
		ViewFlow flow = hub.findViewById(R.id.viewflow);
		// The flow stays on the search page; only that page's view is visible.
		assertEquals(0, flow.getSelectedItemPosition());
		assertEquals(View.VISIBLE, ((CustomPage) hub.pages.get(0)).getView().getVisibility());
		assertEquals(View.GONE, ((CustomPage) hub.pages.get(1)).getView().getVisibility());
		assertTrue(hub.findViewById(R.id.dashi_tab1).isSelected());

		// Switching to the tag page starts its load, which ends with the server's two categories.
		hub.findViewById(R.id.btn1).performClick();
		CachedListActivity tags = (CachedListActivity) hub.pages.get(1);
		await(() -> tags.cachedItems.size() == 2);
		assertTrue(hub.findViewById(R.id.dashi_tab2).isSelected());
		assertEquals("System", ((Category) tags.cachedItems.get(0)).getTitle());

		// Tapping the tag "Network" of the first category opens that tag's question list.
		JunListView list = tags.getView().findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		ViewGroup tagViews = row.findViewById(R.id.tags_view);
		TextView network = findText(tagViews, "Network");
		network.performClick();
		// The tag tap starts the question list, and `follow` yields that activity with the tag's
		// title and id.
		DaShiQuestionListActivity questions = (DaShiQuestionListActivity) follow(hub);
		assertEquals("Network", questions.tagTitle);
		assertEquals(2, questions.tagId);
	}

	@Test
	public void tagPageShowsTheCachedCategoriesThenTheServersInstead() throws Exception {
		Category cached = new Category();
		cached.setTitle("Cached");
		// Categories already in `AppState.appList` show first; the server's list later replaces
		// them.
		AppState.appList = new ArrayList(Arrays.asList(cached));
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		hub.findViewById(R.id.btn1).performClick();
		CachedListActivity tags = (CachedListActivity) hub.pages.get(1);
		assertEquals("Cached", ((Category) tags.cachedItems.get(0)).getTitle());
		await(() -> tags.cachedItems.size() == 2 && "System".equals(((Category) tags.cachedItems.get(0)).getTitle()));
		assertEquals(2, ((JunListView) tags.getView().findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void searchPageSendsTheKeywordToTheSearchScreensAndToTheQuestionCentre() throws Exception {
		// Another user asks a question and a third answers it, so the later search has an answered
		// look-alike to suggest.
		long other = newUser();
		long qid = DaShiQuestionListActivityTest.ask(other, 1, "Battery drains overnight quickly");
		post("A/answerQuestion", new JSONObject().put("did", newUser()).put("answer",
				new JSONObject().put("qid", qid).put("content", "Disable background sync")));
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		EditText keyword = hub.findViewById(R.id.question_where);

		// A keyword of only spaces produces a toast and starts nothing; the looper is idled so the
		// toast is posted.
		keyword.setText("   ");
		hub.findViewById(R.id.search_questions).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Enter a question to search for.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hub).getNextStartedActivity());

		// The keyword is trimmed before it is sent. Question search uses type 1 and user search
		// uses type 3.
		keyword.setText(" drains ");
		hub.findViewById(R.id.search_questions).performClick();
		Intent questions = shadowOf(hub).getNextStartedActivity();
		assertEquals(DashiSearchActivity.class.getName(), questions.getComponent().getClassName());
		assertEquals("drains", questions.getStringExtra("key"));
		assertEquals(1, questions.getIntExtra("type", 0));
		hub.findViewById(R.id.search_user).performClick();
		assertEquals(3, shadowOf(hub).getNextStartedActivity().getIntExtra("type", 0));

		// "Search" asks the keyword as a question; answered look-alikes open the question centre.
		keyword.setText("Why does my battery drain overnight");
		hub.findViewById(R.id.search).performClick();
		await(() -> shadowOf(hub).peekNextStartedActivity() != null);
		DashiQuestionCenterActivity centre = (DashiQuestionCenterActivity) follow(hub);
		assertEquals("Why does my battery drain overnight", ((TextView) centre.findViewById(R.id.list_title)).getText().toString());
		boolean suggested = false;
		// The answer's text is checked against each suggestion's title, and a match anywhere is
		// enough.
		for (Object o : centre.questionList) {
			suggested |= "Disable background sync".equals(((TaskRecord) ((ItemWrapper) o).meta).getTitle());
		}
		assertTrue(suggested);
	}

	@Test
	public void profilePageChangesTheNicknameUpToSixCharacters() throws Exception {
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		hub.findViewById(R.id.btn2).performClick();
		UserCenterView me = (UserCenterView) hub.pages.get(2);
		me.getView().findViewById(R.id.dashi_username).performClick();
		AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
		EditText name = findEdit(dialog.getWindow().getDecorView());
		// The field accepts at most six characters, so "Robolectric" becomes "Robole".
		name.setText("Robolectric");
		assertEquals("Robole", name.getText().toString());
		DaShiActivity1Test.findText(dialog.getWindow().getDecorView(), "OK").performClick();
		// The name on the page changes only after the save, and the server's profile is checked
		// afterwards.
		await(() -> "Robole".equals(((TextView) me.getView().findViewById(R.id.dashi_username)).getText().toString()));
		assertFalse(dialog.isShowing());
		JSONObject profile = post("Device/getMyPoint", new JSONObject().put("did", AppState.deviceId)).getJSONObject("profile");
		assertEquals("Robole", profile.getString("nickname"));
	}

	@Test
	public void profilePageShowsTheCountersAndOpensTheirScreens() throws Exception {
		// Seeds 3 questions and 25 points before the hub opens, so the profile page shows these
		// counters.
		AppState.saveTotalQuestion(RuntimeEnvironment.getApplication(), 3);
		new DeviceRequest(RuntimeEnvironment.getApplication(), 0).fetchSwitches(); // hands out the medal list
		AppState.savePoint(RuntimeEnvironment.getApplication(), 25);
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		hub.findViewById(R.id.btn2).performClick();
		View me = ((UserCenterView) hub.pages.get(2)).getView();
		View questions = me.findViewById(R.id.record_questions);
		assertEquals("3", ((TextView) questions.findViewById(R.id.record_count)).getText().toString());
		assertEquals("Questions", ((TextView) questions.findViewById(R.id.record_label)).getText().toString());
		assertEquals("25", ((TextView) me.findViewById(R.id.points_text)).getText().toString());
		GridView medals = me.findViewById(R.id.medal_grid);
		// Tapping the first medal opens a popup holding its name and requirement.
		medals.performItemClick(medals.getAdapter().getView(0, null, medals), 0, 0);
		View popup = DaShiQuestionListActivityTest.popupItem(hub, "Helper");
		assertNotNull(DaShiActivity1Test.findText((View) popup.getParent(), "Answer 10 questions"));

		questions.performClick();
		assertEquals(DashiMyInfoTabMyQuestionActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.record_messages).performClick();
		assertEquals(DashiMyInfoTabMyMessageActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.points_panel).performClick();
		Intent points = shadowOf(hub).getNextStartedActivity();
		assertEquals(DaShiPointDetailActivity.class.getName(), points.getComponent().getClassName());
		// The points screen receives the point count as its title.
		assertEquals("25", points.getStringExtra("title"));

		// Applying for master with fewer answers than the service asks for leaves the request pending.
		me.findViewById(R.id.apply_master_button).performClick();
		AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
		DaShiActivity1Test.findText(dialog.getWindow().getDecorView(), "Apply").performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The success message is expected even though the request stays pending.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.apply_messages_resuld_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pendingNewAnswersOpenMyQuestionsFirst() throws Exception {
		// A non-empty `answers` map makes the hub open the user's questions on start. The static
		// is reset to null in `finally` so other tests see none.
		MainActivity.answers = new HashMap<Long, PageData>();
		MainActivity.answers.put(7L, new PageData());
		try {
			DaShiActivity1 hub = start(DaShiActivity1.class, null);
			assertEquals(DashiMyInfoTabMyQuestionActivity.class.getName(),
					shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		} finally {
			MainActivity.answers = null;
		}
	}

	@Test
	public void rankingPageShowsTheServersFourBoards() throws Exception {
		long star = newUser();
		// A named user whose 25 answers keep them on the top-20 boards.
		post("Device/updateProfile", new JSONObject().put("did", star).put("profile", new JSONObject().put("nickname", "Star" + star)));
		// Enough answers to stay on the top-20 boards whatever other tests left on the server.
		for (int i = 0; i < 25; i++) {
			long q = DaShiQuestionListActivityTest.ask(newUser(), 3, "Storage question " + i);
			post("A/answerQuestion", new JSONObject().put("did", star).put("answer", new JSONObject().put("qid", q).put("content", "Clear the cache")));
		}
		DaShiActivity1 hub = start(DaShiActivity1.class, null);
		hub.findViewById(R.id.btn3).performClick();
		MyInfoTabView ranking = (MyInfoTabView) hub.pages.get(3);
		// The boards cached by an earlier load show first; the server's answer follows.
		await(() -> ranking.thirdListView.getAdapter() != null
				&& ((List<?>) ranking.dataList).stream().anyMatch(d -> ((AppDetail) d).id == star));
		View page = ranking.getView();
		assertEquals("Points", ((TextView) page.findViewById(R.id.ranking_1)).getText().toString());
		assertEquals("Points this week", ((TextView) page.findViewById(R.id.ranking_4)).getText().toString());
		// The points board stores the score in `createdAt`; the expected value is written as 10 +
		// 25 * 5 = 135.
		assertEquals(10 + 25 * 5, ((AppDetail) ranking.dataList.get(rowOf(ranking.dataList, star))).createdAt);
		JunListView answers = page.findViewById(R.id.ranking_list2);
		// Board 1 of `dataMap` is the answer-count board, and the row is found by the user's id.
		View row = answers.getAdapter().getView(rowOf((List) ranking.dataMap.get(1), star), null, answers);
		assertEquals("Star" + star, ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals("25", ((TextView) row.findViewById(R.id.count_view)).getText().toString());
		assertEquals("回答", ((TextView) page.findViewById(R.id.ranking_label2)).getText().toString());
	}

	/**
	 * Linear search by device id; a missing user fails the test with that id instead of an index
	 * error.
	 */
	static int rowOf(List board, long did) {
		for (int i = 0; i < board.size(); i++) {
			if (((AppDetail) board.get(i)).id == did) {
				return i;
			}
		}
		throw new AssertionError("not on the board: " + did);
	}

	/**
	 * Depth-first search that returns the first `EditText` in child order, or null.
	 */
	static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText t = findEdit(((ViewGroup) v).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The first TextView showing exactly the text, else the first one containing it. */
	static TextView findText(View v, String text) {
		TextView exact = find(v, text, true);
		return exact != null ? exact : find(v, text, false);
	}

	/**
	 * Checks the view itself before its children in child order; views other than `TextView` never
	 * match.
	 */
	static TextView find(View v, String text, boolean exact) {
		String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
		if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text, exact);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
