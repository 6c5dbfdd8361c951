/*
 * Background job for DashiQuestionAdapter that loads a page from QuestionApi.getQuestionList into
 * pendingItems and the total into lastItemId. The call uses DaShiActivity1.initialPage, offset
 * getCount() and pageSize. It posts message 2 when every row is shown; otherwise, if the page is
 * not null, it posts 3, followed by 2 for a short page.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

/**
 * 
 * 问题加载线程
 */
class QaLoadTask implements Runnable {

    final DashiQuestionAdapter adapter;

    QaLoadTask(DashiQuestionAdapter dashiQuestionAdapter) {
        adapter = dashiQuestionAdapter;
    }

    public void run() {
        QuestionApi api = new QuestionApi(adapter.context, AppState.deviceId);
        try {
            adapter.pendingItems = api.getQuestionList(
                    DaShiActivity1.initialPage, adapter.getCount(),
                    adapter.pageSize);
            adapter.lastItemId = api.getTotal();
            int size = adapter.getCount();
            if (size >= adapter.lastItemId) {
                adapter.handler.sendEmptyMessage(2);
            } else if (adapter.pendingItems != null) {
                adapter.handler.sendEmptyMessage(3);

                if (adapter.pendingItems.size() < adapter.pageSize) {
                    adapter.handler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            // fetching is cleared even after a parse failure, and no message is posted in that
            // case.
            e.printStackTrace();
        }
        adapter.fetching = false;
    }
}
