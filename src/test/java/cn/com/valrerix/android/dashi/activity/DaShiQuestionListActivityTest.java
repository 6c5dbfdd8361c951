/*
 * Tests the question list for a tag: loading the tag's questions, asking a new one at the top,
 * refusing short text, opening a row and re-sorting from the title bar menu. The static helpers
 * ask and onServer post to the server and count questions there, and the other test classes reuse
 * them. openTag builds the tag as a Category and starts the screen through
 * Navigator.startTagQuestionList, as the category page does. The new screen is then launched with
 * follow.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.util.Navigator;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaShiQuestionListActivityTest {
	Activity caller;

	@Before
	public void setUp() throws Exception {
		freshPhone();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The tag list as the category page's tap opens it (Navigator.startTagQuestionList). */
	DaShiQuestionListActivity openTag(int tagId, String title) throws Exception {
		// The tag id travels in the Category's level field.
		Category tag = new Category();
		tag.setLevel(tagId);
		tag.setTitle(title);
		tag.setOrder(1);
		Navigator.startTagQuestionList(caller, tag);
		return (DaShiQuestionListActivity) follow(caller);
	}

	static long ask(long did, int tagId, String text) throws Exception {
		// A type 1 question names its tag by the tag id as a string. The returned qid identifies
		// the question in later calls.
		return post("Q/askQuestion", new JSONObject().put("did", did).put("question",
				new JSONObject().put("type", 1).put("value", String.valueOf(tagId)).put("content", text))).getLong("qid");
	}

	static int onServer(int tagId) throws Exception {
		// A page size of 1 is enough, since only the total count is read.
		return post("Tag/getTagQuestion", new JSONObject().put("tag", new JSONObject().put("type", 1)
				.put("content", String.valueOf(tagId)).put("offset", 0).put("pagesize", 1))).getJSONObject("question").getInt("total");
	}

	/**
	 * Assumes that every element is an AppItem, and maps each question to its name in list order.
	 */
	static List<String> names(List questions) {
		List<String> out = new ArrayList<String>();
		for (Object q : questions) {
			out.add(((AppItem) q).getName());
		}
		return out;
	}

	@Test
	public void tagListShowsTheTagsQuestionsAndAskingPutsTheNewOneOnTop() throws Exception {
		long other = newUser();
		ask(other, 5, "Gallery crashes after the update");
		ask(other, 4, "Install stops at ninety percent");
		int before = onServer(5);
		DaShiQuestionListActivity list = openTag(5, "Crash");
		// The list shows at most the first 20 of the tag's questions, so the expected size is the
		// smaller of that and the server total.
		await(() -> list.questions.size() == Math.min(before, 20));
		assertEquals("Gallery crashes after the update", names(list.questions).get(0));
		// A question asked under tag 4 must not appear in the list for tag 5.
		assertFalse(names(list.questions).contains("Install stops at ninety percent"));
		assertEquals("Questions about Crash", ((TextView) list.findViewById(R.id.dashi_tags_title)).getText().toString());

		((EditText) list.findViewById(R.id.edit_content)).setText("  Qwzorp blixtrum frobnicates  ");
		list.findViewById(R.id.ask_button).performClick();
		await(() -> list.questions.size() == Math.min(before, 20) + 1);
		assertEquals("Qwzorp blixtrum frobnicates", names(list.questions).get(0));
		assertEquals("", ((EditText) list.findViewById(R.id.edit_content)).getText().toString());
		assertEquals(before + 1, onServer(5));

		// A tap on a row opens that question's detail screen.
		JunListView rows = list.findViewById(R.id.list_view_view);
		// The new question pushed the older one to position 1, so that row opens the "Gallery
		// crashes" detail.
		rows.performItemClick(null, 1, 1);
		DaShiQuestionDetailActivity detail = (DaShiQuestionDetailActivity) follow(list);
		assertEquals("Gallery crashes after the update", detail.question.getName());
	}

	@Test
	public void aQuestionOfFourCharactersOrLessIsRefusedWithoutARequest() throws Exception {
		int before = onServer(1);
		DaShiQuestionListActivity list = openTag(1, "Battery");
		// The test waits for the first load to finish so that the server count read above stays
		// comparable.
		await(() -> !list.loading);
		((EditText) list.findViewById(R.id.edit_content)).setText("  why   ");
		list.findViewById(R.id.ask_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Too short: write at least 5 characters.", ShadowToast.getTextOfLatestToast());
		assertEquals(before, onServer(1));
	}

	@Test
	public void theSortMenuReloadsTheListInTheChosenOrder() throws Exception {
		long other = newUser();
		long answered = ask(other, 3, "SD card is read only");
		ask(other, 3, "Storage full but nothing installed");
		post("A/answerQuestion", new JSONObject().put("did", newUser()).put("answer",
				new JSONObject().put("qid", answered).put("content", "Remount it in settings")));
		DaShiQuestionListActivity list = openTag(3, "Storage");
		await(() -> names(list.questions).contains("SD card is read only"));
		// By default, the question asked last comes first.
		assertEquals("Storage full but nothing installed", names(list.questions).get(0));

		list.findViewById(R.id.titlebar_left).performClick();
		// Choosing "Unanswered" sets the static defaultTabIndex to 3 and reloads the list. The
		// question that has an answer then drops out.
		popupItem(list, "Unanswered").performClick();
		assertEquals(3, DaShiQuestionListActivity.defaultTabIndex);
		await(() -> names(list.questions).contains("Storage full but nothing installed"));
		assertFalse(names(list.questions).contains("SD card is read only"));
	}

	/** The row of the latest popup menu that carries the title. */
	static android.view.View popupItem(Activity a, String title) {
		// The latest popup window is taken from the application shadow, and the row holding the
		// given title is found in its content view.
		android.widget.PopupWindow w = shadowOf(android.app.Application.class.cast(a.getApplication())).getLatestPopupWindow();
		// The matched text view's parent is returned, because that is the view clicked as the menu
		// row.
		return (android.view.View) DaShiActivity1Test.findText(w.getContentView(), title).getParent();
	}
}
