/*
 * Background job for DashiDetailAdapter that searches questions by queryKey, categoryId and
 * sortMode through QuestionApi. It stores the page in pendingItems and the total in lastItemId,
 * then posts message 2 when every row is shown; otherwise it posts 3, followed by 2 for a short
 * page.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

/**
 * 
 * 列表加载 线程
 */
class ListLoadTask implements Runnable {

    final DashiDetailAdapter adapter;

    ListLoadTask(DashiDetailAdapter detailAdapter) {
        adapter = detailAdapter;
    }

    public void run() {
        int size;
        QuestionApi api = new QuestionApi(adapter.context,
                AppState.deviceId);
        try {
            // Asks for the page after the rows already shown.
            adapter.pendingItems = api.searchQuestions(adapter.queryKey, adapter.getCount(),
                    adapter.pageSize, adapter.categoryId, adapter.sortMode);
            adapter.lastItemId = api.getTotal();
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.handler.sendEmptyMessage(2);
            adapter.fetching = false;
            return;
        }

        size = adapter.getCount();
        if (size >= adapter.lastItemId) {
            adapter.handler.sendEmptyMessage(2);
        } else {
            adapter.handler.sendEmptyMessage(3);

            // For example, with 25 rows shown, a total of 30 and pageSize 10, the page holds 5
            // rows: message 3 appends them and 2 then stops loading.
            if (adapter.pendingItems.size() < adapter.pageSize) {
                adapter.handler.sendEmptyMessage(2);
            }
        }
        adapter.fetching = false;
    }
}
