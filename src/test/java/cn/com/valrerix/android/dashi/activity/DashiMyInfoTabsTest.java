/*
 * Tests the four "my" lists that the profile's counters open: my questions, my answers, my
 * favourites and my messages. setUp makes the current device one user, "me", and another user
 * "other", and posts one question from each. The helpers answer and vote post to the server, so
 * each test can build the state its list needs before starting the list screen from an empty
 * intent.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.BackgroundTasks;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** My questions, my answers, my favourites and my messages, as the profile's counters open them. */
@RunWith(RobolectricTestRunner.class)
public class DashiMyInfoTabsTest {
	Application app;
	/**
	 * Field mine is the id of my question and theirs is the id of the other user's question.
	 */
	long me, other, mine, theirs;

	@Before
	public void setUp() throws Exception {
		freshPhone();
		app = RuntimeEnvironment.getApplication();
		me = newUser();
		AppState.saveDeviceId(app, me);
		other = newUser();
		mine = DaShiQuestionListActivityTest.ask(me, 4, "Installer says parse error");
		theirs = DaShiQuestionListActivityTest.ask(other, 1, "Charging stops at eighty");
	}

	static long answer(long did, long qid, String text) throws Exception {
		// Returns the new answer's aid, which vote needs.
		return post("A/answerQuestion", new JSONObject().put("did", did).put("answer",
				new JSONObject().put("qid", qid).put("content", text))).getLong("aid");
	}

	static void vote(long did, long qid, long aid) throws Exception {
		// This always posts vote type 1, the same kind of vote that later shows up as an "agree"
		// notice.
		post("A/answerVote", new JSONObject().put("did", did).put("answer",
				new JSONObject().put("qid", qid).put("aid", aid).put("type", 1)));
	}

	@Test
	public void myQuestionsListsMineAndOpensSolvedOnesForAResult() throws Exception {
		DaShiQuestionListActivityTest.ask(me, 4, "Parse error again");
		vote(me, mine, answer(other, mine, "Download the package again"));
		DashiMyInfoTabMyQuestionActivity list = start(DashiMyInfoTabMyQuestionActivity.class, new Intent());
		await(() -> list.itemList != null && list.itemList.size() == 2);
		assertEquals("My questions", ((TextView) list.findViewById(R.id.content_title)).getText().toString());
		AppItem solved = (AppItem) list.itemList.get(0);
		assertEquals("Installer says parse error", solved.getName());
		// The solved question sits at index 0, and its sortIndex is 1.
		assertEquals(1, solved.getSortIndex());

		JunListView rows = list.findViewById(R.id.list_view_view);
		rows.performItemClick(null, 1, 1);
		// Tapping the unsolved row at position 1 starts nothing for a result. Only the solved row
		// opens the detail with request code 200.
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		rows.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(200, opened.requestCode);
		assertEquals(mine, ((AppItem) opened.intent.getSerializableExtra("questionInfo")).getInstallTime());

		// lastOpened is set to 2 first, so that the result carrying the qid can be seen resetting
		// it to 0.
		solved.setLastOpened(2);
		shadowOf(list).receiveResult(opened.intent, 200, new Intent().putExtra("qid", mine));
		assertEquals(0, solved.getLastOpened());
	}

	@Test
	public void myAnswersListsMyAnswersAndOpensTheirQuestion() throws Exception {
		answer(me, theirs, "Calibrate the battery");
		DashiMyInfoTabMyAnswerActivity list = start(DashiMyInfoTabMyAnswerActivity.class, new Intent());
		await(() -> list.itemList != null && list.itemList.size() == 1);
		((JunListView) list.findViewById(R.id.list_view_view)).performItemClick(null, 0, 0);
		DaShiQuestionDetailActivity detail = (DaShiQuestionDetailActivity) follow(list);
		await(() -> detail.answers.size() == 1);
		assertEquals("Charging stops at eighty", detail.question.getName());
	}

	@Test
	public void myFavouritesListsTheFavouredQuestions() throws Exception {
		post("Favorite/setFavorite", new JSONObject().put("did", me).put("favorite",
				new JSONObject().put("type", 1).put("value", theirs).put("status", 1)));
		DashiMyInfoTabMyFavaryteActivity list = start(DashiMyInfoTabMyFavaryteActivity.class, new Intent());
		await(() -> list.itemList != null && list.itemList.size() == 1);
		JunListView rows = list.findViewById(R.id.list_view_view);
		View row = rows.getAdapter().getView(0, null, rows);
		// The row shows its position as "1.", the question title, its answer count, and a
		// non-empty text in the count field.
		assertEquals("1.", shown(row, R.id.text_item_title));
		assertEquals("Charging stops at eighty", shown(row, R.id.text_item_subtitle));
		assertEquals("Answers: 0 items", shown(row, R.id.text_item_date));
		assertFalse(shown(row, R.id.text_item_count).isEmpty());
		rows.performItemClick(null, 0, 0);
		// Opening a favourite passes the question in the "questionInfo" extra, with its id in
		// installTime.
		assertEquals(theirs, ((AppItem) shadowOf(list).getNextStartedActivity().getSerializableExtra("questionInfo")).getInstallTime());
	}

	/** The text of a view in the row, which neither it nor a parent within the row hides. */
	static String shown(View row, int id) {
		// The loop walks from the view up through its parents and stops after the row itself,
		// asserting that each one is visible. The view must lie inside the row.
		for (View v = row.findViewById(id); v != row.getParent(); v = (View) v.getParent()) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myMessagesShowTheFetchedNoticesAndMarkThemRead() throws Exception {
		// The other user votes on my answer, which gives me a notice to fetch.
		vote(other, theirs, answer(me, theirs, "Replace the cable"));
		// The notices are fetched before the screen starts, so the list can show the one stored
		// notice.
		BackgroundTasks.fetchRecords(app);
		DashiMyInfoTabMyMessageActivity list = start(DashiMyInfoTabMyMessageActivity.class, new Intent());
		await(() -> list.itemList != null && list.itemList.size() == 1);
		PageData notice = (PageData) list.itemList.get(0);
		// The notice starts with status 0. Opening it shows a dialog mentioning "agree", sets the
		// status to 1 and leaves countByType(0, 0) at 0.
		assertEquals(0, notice.status);
		((JunListView) list.findViewById(R.id.list_view_view)).performItemClick(null, 0, 0);
		AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(DaShiActivity1Test.findText(dialog.getWindow().getDecorView(), "agree"));
		assertEquals(1, notice.status);
		assertEquals(0, new NotificationDao(app).countByType(0, 0));
	}
}
