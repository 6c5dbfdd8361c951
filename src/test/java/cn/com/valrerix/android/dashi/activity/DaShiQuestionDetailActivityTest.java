/*
 * Tests the question detail screen: showing a question with its answers, posting, reloading,
 * voting, favouriting and letting the asker edit the title. setUp posts a question from one user
 * and an answer from another. open() then reaches the screen the way a list row does, through
 * Navigator.startQuestionDetail. answerOnServer reads the server's first page of answers, and row
 * builds a single adapter row, so each test can compare what the screen shows with what the server
 * stored.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.Navigator;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaShiQuestionDetailActivityTest {
	/**
	 * The asker and helper are two distinct user ids, and qid is the asker's question. The current
	 * device is neither of them unless a test saves one.
	 */
	long asker, helper, qid;

	@Before
	public void setUp() throws Exception {
		freshPhone();
		asker = newUser();
		helper = newUser();
		qid = DaShiQuestionListActivityTest.ask(asker, 2, "Wifi drops every few minutes");
		post("A/answerQuestion", new JSONObject().put("did", helper).put("answer",
				new JSONObject().put("qid", qid).put("content", "Turn off wifi sleep")));
	}

	/** Opened the way a question row opens it (Navigator.startQuestionDetail with the row's item). */
	DaShiQuestionDetailActivity open() throws Exception {
		// A bare activity stands in for the list screen that would normally start the detail.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		AppItem row = new AppItem();
		// The question id travels in the item's installTime field, so the detail screen gets it
		// from there.
		row.setInstallTime(qid);
		row.setName("Wifi drops every few minutes");
		Navigator.startQuestionDetail(list, row);
		DaShiQuestionDetailActivity detail = (DaShiQuestionDetailActivity) follow(list);
		// Waits for the one answer from setUp and for loaded to go back to false, so no request is
		// still running when the test starts.
		await(() -> detail.answers.size() == 1 && !detail.loaded);
		return detail;
	}

	static JSONObject answerOnServer(long qid, int index) throws Exception {
		// The first page of up to 10 answers, in server order, with the oldest posted answer at
		// index 0.
		JSONArray items = post("Q/getAnswer", new JSONObject().put("question",
				new JSONObject().put("qid", qid).put("offset", 0).put("pagesize", 10))).getJSONObject("answer").getJSONArray("items");
		return items.getJSONObject(index);
	}

	View row(DaShiQuestionDetailActivity detail, int position) {
		JunListView list = detail.findViewById(R.id.answer_list);
		// A null convertView makes the adapter inflate a fresh row, which lets the test click that
		// row's buttons.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void detailShowsTheQuestionAndItsAnswersAndPostsANewAnswer() throws Exception {
		DaShiQuestionDetailActivity detail = open();
		assertEquals("Wifi drops every few minutes", ((TextView) detail.findViewById(R.id.top_text)).getText().toString());
		assertEquals("1 answers", ((TextView) detail.findViewById(R.id.answer_item_title)).getText().toString());
		assertEquals("Turn off wifi sleep", ((TextView) row(detail, 0).findViewById(R.id.reply_count_view)).getText().toString());
		// The question's detail carries the asker's id, not the current device's id.
		assertEquals(asker, detail.question.getDetail().id);

		((EditText) detail.findViewById(R.id.help_details_edit_txt)).setText("Update the router firmware");
		detail.findViewById(R.id.ask_button).performClick();
		await(() -> detail.answers.size() == 2);
		// A new answer is put at the top of the local list and the input is cleared. On the server
		// it is second, at index 1, behind the setUp answer.
		assertEquals("Update the router firmware", ((TaskRecord) detail.answers.get(0)).getTitle());
		assertEquals("", ((EditText) detail.findViewById(R.id.help_details_edit_txt)).getText().toString());
		assertEquals("Update the router firmware", answerOnServer(qid, 1).getString("content"));
		assertEquals(AppState.deviceId, answerOnServer(qid, 1).getLong("did"));

		// The title bar's refresh button reloads the answers, now with a third user's one.
		post("A/answerQuestion", new JSONObject().put("did", newUser()).put("answer",
				new JSONObject().put("qid", qid).put("content", "Move closer to the router")));
		// After a reload, the list follows server order, so the third user's answer comes last at
		// index 2.
		detail.findViewById(R.id.titlebar_right1).performClick();
		await(() -> detail.answers.size() == 3 && !detail.loaded);
		assertEquals("Move closer to the router", ((TaskRecord) detail.answers.get(2)).getTitle());
	}

	@Test
	public void agreeCountsOnceAndOwnAnswersCannotBeVotedOn() throws Exception {
		DaShiQuestionDetailActivity detail = open();
		row(detail, 0).findViewById(R.id.praise_btn).performClick();
		TaskRecord answer = (TaskRecord) detail.answers.get(0);
		// An answer's agree count is kept in its updateTime field, which goes from 0 to 1 after
		// the click.
		await(() -> answer.getUpdateTime() == 1);
		assertEquals(1, answerOnServer(qid, 0).getInt("agree"));

		// A second agree is refused by the server (202) and changes nothing.
		row(detail, 0).findViewById(R.id.praise_btn).performClick();
		await(() -> "You have already voted on this answer.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, answer.getUpdateTime());
		assertEquals(1, answerOnServer(qid, 0).getInt("agree"));

		// A disagree on an answer of one's own is refused before any request.
		((EditText) detail.findViewById(R.id.help_details_edit_txt)).setText("Forget the network and rejoin");
		detail.findViewById(R.id.ask_button).performClick();
		// The device's own answer goes to row 0, so the report button clicked next belongs to that
		// answer.
		await(() -> detail.answers.size() == 2);
		row(detail, 0).findViewById(R.id.report_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You cannot vote on your own answer.", ShadowToast.getTextOfLatestToast());
		// The own answer is index 1 on the server. Its disagree count stays 0 because no request
		// was sent.
		assertEquals(0, answerOnServer(qid, 1).getInt("disagree"));
	}

	@Test
	public void theStarFavouritesAndUnfavouritesTheQuestion() throws Exception {
		DaShiQuestionDetailActivity detail = open();
		View star = detail.findViewById(R.id.collect_button);
		assertEquals(View.VISIBLE, star.getVisibility());
		// The star's background resource shows the state: collect_normal means not a favourite and
		// collect means a favourite. question.isHidden() follows the same state.
		assertEquals(R.drawable.question_btn_collect_normal, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		await(() -> detail.question.isHidden());
		assertEquals(R.drawable.question_btn_collect, shadowOf(star.getBackground()).getCreatedFromResId());
		JSONObject fav = post("Favorite/getFavorite", new JSONObject().put("did", AppState.deviceId)
				.put("favorite", new JSONObject().put("type", 1).put("offset", 0).put("pagesize", 10)));
		assertEquals(qid, fav.getJSONObject("favorite").getJSONObject("question").getJSONArray("items").getJSONObject(0).getLong("qid"));
		// The favourites tab must list the question, with its id again in installTime.
		DashiMyInfoTabMyFavaryteActivity mine = start(DashiMyInfoTabMyFavaryteActivity.class, new Intent());
		await(() -> mine.itemList != null && mine.itemList.size() == 1);
		assertEquals(qid, ((AppItem) mine.itemList.get(0)).getInstallTime());

		star.performClick();
		await(() -> !detail.question.isHidden());
		assertEquals(R.drawable.question_btn_collect_normal, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theAskerEditsTheTitle() throws Exception {
		// The asker is made the current device, and only that makes the edit_content control open
		// the edit dialog.
		AppState.saveDeviceId(RuntimeEnvironment.getApplication(), asker);
		DaShiQuestionDetailActivity detail = open();
		detail.findViewById(R.id.edit_content).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(edit).getView()).setText("Wifi drops after sleep");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// On this screen, reply_count_view shows the question title, and the change is also
		// checked in the server's question content.
		await(() -> "Wifi drops after sleep".equals(((TextView) detail.findViewById(R.id.reply_count_view)).getText().toString()));
		assertEquals("Wifi drops after sleep", post("Q/getAnswer", new JSONObject().put("question",
				new JSONObject().put("qid", qid).put("offset", 0).put("pagesize", 10))).getJSONObject("question").getString("content"));
	}
}
