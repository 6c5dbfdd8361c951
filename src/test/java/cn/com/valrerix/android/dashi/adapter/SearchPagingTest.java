/*
 * Checks that DashiDetailAdapter's load-more path fetches the following search page. Two questions
 * sharing a unique key are posted to StubServer, and the first result page is loaded with a page
 * size of one. Drawing row zero must then fetch in the background and append the second question
 * to the same list.
 */
package cn.com.valrerix.android.dashi.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** "Load more" on the search results appends the next page, not the first one again. */
@RunWith(RobolectricTestRunner.class)
public class SearchPagingTest {
	@Test
	public void drawingTheLastRowLoadsTheNextPage() throws Exception {
		StubServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		AppState.init(app);
		new DeviceRequest(app, 0).fetchSwitches();
		// The nanoTime suffix in base 36 makes the key unique per run, so questions posted earlier
		// on the same server cannot match the search.
		String key = "page" + Long.toString(System.nanoTime(), 36);
		for (String s : new String[] {" one", " two"}) {
			new QuestionApi(app, AppState.deviceId).askQuestion(1, "1", key + s, 3);
		}
		List items = new ArrayList(new QuestionApi(app, AppState.deviceId).searchQuestions(key, 0, 1, 1, 1));
		DashiDetailAdapter adapter = new DashiDetailAdapter(app, items, key, 1, 1);
		// With one item per page, row 0 is also the last row, so drawing it should ask for page
		// two.
		adapter.pageSize = 1;
		adapter.startLoading();
		adapter.getView(0, null, new ListView(app));
		// Waits at most 300 rounds of 10 ms, and stops as soon as a second item has been appended.
		for (int i = 0; i < 300 && items.size() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Counting distinct names rather than list entries catches a repeat of the first page,
		// which would also give two entries.
		Set<String> names = new HashSet<String>();
		for (Object o : items) {
			names.add(((AppItem) o).getName());
		}
		assertEquals(2, names.size());
	}
}
