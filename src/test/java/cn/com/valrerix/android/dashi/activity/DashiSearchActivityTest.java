/*
 * Tests the search results screen and the question centre. Question search (type 1) lists the
 * matching questions with their related tags. Answer search (type 3) lists questions that have
 * good answers, with a feedback footer. The question centre opens when a new question, asked from
 * a tag list, finds a similar question. Every test posts its own questions first and starts the
 * screen from an intent whose "key" and "type" extras drive the search.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.ItemWrapper;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search results screen and the question centre (similar questions). */
@RunWith(RobolectricTestRunner.class)
public class DashiSearchActivityTest {
	long other;

	@Before
	public void setUp() throws Exception {
		freshPhone();
		other = newUser();
	}

	@Test
	public void questionSearchListsTheHitsAndTheirTags() throws Exception {
		DaShiQuestionListActivityTest.ask(other, 4, "Zebrafone installer hangs");
		DaShiQuestionListActivityTest.ask(other, 1, "Zebrafone battery icon missing");
		// A third question that lacks the key must not be found, so the result list holds only two
		// hits.
		DaShiQuestionListActivityTest.ask(newUser(), 1, "Phone gets warm");
		// The lower-case key still matches "Zebrafone", so the match ignores case.
		DashiSearchActivity search = start(DashiSearchActivity.class, new Intent().putExtra("key", "zebrafone").putExtra("type", 1));
		await(() -> search.resultList.size() == 2);
		// The question asked last comes first.
		assertEquals("Zebrafone battery icon missing", ((AppItem) search.resultList.get(0)).getName());
		assertEquals("Answers about \"zebrafone\"", ((TextView) search.findViewById(R.id.list_title2)).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tags_container).getVisibility());
		// The two hits carry tags 4 and 1, so two tags are listed, with Battery first. The
		// feedback footer is hidden for question search.
		assertEquals("2 related tags", ((TextView) search.findViewById(R.id.tags_count)).getText().toString());
		assertEquals("Battery", ((Category) search.extraList.get(0)).getTitle());
		assertEquals(View.GONE, search.findViewById(R.id.questionbottom).getVisibility());
	}

	@Test
	public void answerTemplateSearchShowsGoodAnswersAndTakesFeedback() throws Exception {
		long qid = DaShiQuestionListActivityTest.ask(other, 2, "Quokkanet VPN will not connect");
		long helper = newUser();
		long aid = post("A/answerQuestion", new JSONObject().put("did", helper).put("answer",
				new JSONObject().put("qid", qid).put("content", "Allow the VPN profile"))).getLong("aid");
		// The asker votes on the answer, and the question then shows up in answer search (type 3).
		post("A/answerVote", new JSONObject().put("did", other).put("answer",
				new JSONObject().put("qid", qid).put("aid", aid).put("type", 1)));
		DashiSearchActivity search = start(DashiSearchActivity.class, new Intent().putExtra("key", "quokkanet").putExtra("type", 3));
		await(() -> search.resultList.size() == 1);
		assertEquals("Quokkanet VPN will not connect", ((AppItem) search.resultList.get(0)).getName());
		assertEquals(View.VISIBLE, search.findViewById(R.id.questionbottom).getVisibility());
		search.findViewById(R.id.btnQuestionFoot).performClick();
		// The footer button sends feedback. Success hides questionTitle and toasts
		// common_request_succ.
		await(() -> search.findViewById(R.id.questionTitle).getVisibility() == View.GONE);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_request_succ), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithoutHitsSaysSo() throws Exception {
		DashiSearchActivity search = start(DashiSearchActivity.class, new Intent().putExtra("key", "qwertyuiop").putExtra("type", 1));
		await(() -> search.emptyView.getVisibility() == View.VISIBLE);
		assertEquals("Nothing found for \"qwertyuiop\".", ((TextView) search.findViewById(R.id.empty_text)).getText().toString());
		// With no hits, the empty view names the key and the find container is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.find_container).getVisibility());
	}

	@Test
	public void similarQuestionsOpenTheCentreWhereTheAskerAddsDetails() throws Exception {
		long qid = DaShiQuestionListActivityTest.ask(other, 2, "Hotspot disconnects laptops");
		post("A/answerQuestion", new JSONObject().put("did", newUser()).put("answer",
				new JSONObject().put("qid", qid).put("content", "Set the hotspot band to 2.4 GHz")));
		Category tag = new Category();
		tag.setLevel(2);
		tag.setTitle("Network");
		tag.setOrder(1);
		// The tag list is started directly with the Category in "taginfo" and 1 in "tag".
		DaShiQuestionListActivity list = start(DaShiQuestionListActivity.class, new Intent().putExtra("taginfo", tag).putExtra("tag", 1));
		((EditText) list.findViewById(R.id.edit_content)).setText("My hotspot keeps dropping");
		list.findViewById(R.id.ask_button).performClick();
		// The screen waits for the ask to start another activity, the question centre, instead of
		// only adding a row.
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		DashiQuestionCenterActivity centre = (DashiQuestionCenterActivity) follow(list);
		// The answered question about the hotspot is the last entry of the centre's questionList.
		assertEquals("Hotspot disconnects laptops", ((ItemWrapper) centre.questionList.get(centre.questionList.size() - 1)).item.getName());
		long mine = centre.questionId;
		// questionId holds the id of the question just asked, which is newer than the earlier one.
		assertTrue(mine > qid);

		// The head button hides questionTitle, just as the footer button does on the search
		// screen.
		centre.findViewById(R.id.btnQuestionHead).performClick();
		await(() -> centre.findViewById(R.id.questionTitle).getVisibility() == View.GONE);

		// The dialog's OK button posts the added detail as the first answer on the new question,
		// under the current device id.
		centre.findViewById(R.id.question_ing).performClick();
		AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
		DaShiActivity1Test.findEdit(dialog.getWindow().getDecorView()).setText("It happens only on battery");
		DaShiActivity1Test.findText(dialog.getWindow().getDecorView(), "OK").performClick();
		await(() -> !dialog.isShowing());
		JSONObject answers = post("Q/getAnswer", new JSONObject().put("question",
				new JSONObject().put("qid", mine).put("offset", 0).put("pagesize", 10))).getJSONObject("answer");
		assertEquals("It happens only on battery", answers.getJSONArray("items").getJSONObject(0).getString("content"));
		assertEquals(AppState.deviceId, answers.getJSONArray("items").getJSONObject(0).getLong("did"));
	}
}
