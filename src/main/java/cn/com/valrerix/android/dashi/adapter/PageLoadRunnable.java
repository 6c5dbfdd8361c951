/*
 * Background job that fetches the next favorites batch for a CardListAdapter, starting at its
 * current row count, and stores the batch and the reported total on the adapter. It posts 3 to
 * append rows when more exist, and 2 to stop loading when the list is complete or the batch comes
 * back short.
 */
package cn.com.valrerix.android.dashi.adapter;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

class PageLoadRunnable implements Runnable {

	final CardListAdapter adapter;

	PageLoadRunnable(CardListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		QuestionApi api = new QuestionApi(adapter.context, AppState.deviceId);
		try {
			adapter.pageItems = api.getFavorites(1, adapter.getCount(), adapter.pageSize);
			adapter.lastLoadedCount = api.getTotal();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error fetching is cleared so a later request can retry, and no message is
			// sent.
			adapter.fetching = false;
			return;
		}

		if (adapter.getCount() >= adapter.lastLoadedCount) {
			adapter.handler.sendEmptyMessage(2);
		} else {
			adapter.handler.sendEmptyMessage(3);
			// For example, pageSize 10 with only 4 returned means no further page, so loading is
			// stopped after the append.
			if (adapter.pageItems.size() < adapter.pageSize) {
				adapter.handler.sendEmptyMessage(2);
			}
		}

		adapter.fetching = false;
	}
}
