/*
 * Background job for SoftListAdapter that calls QuestionApi.getMyAnswers with
 * DaShiActivity1.initialPage, offset getCount() and pageSize. It stores the page in pageItems and
 * the total in lastLoadedCount, then posts message 2 when every row is shown; otherwise it posts
 * 3, followed by 2 for a short page.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

/**
 * 
 * 分页加载 页面线程
 */
class LoadPageTask implements Runnable {

    final SoftListAdapter adapter;

    LoadPageTask(SoftListAdapter adapter2) {
        adapter = adapter2;
    }

    public void run() {
        int size;
        QuestionApi api = new QuestionApi(adapter.context, AppState.deviceId);
        try {
            adapter.pageItems = api.getMyAnswers(DaShiActivity1.initialPage,
                    adapter.getCount(), adapter.pageSize);
            adapter.lastLoadedCount = api.getTotal();

            size = adapter.getCount();
            if (size >= adapter.lastLoadedCount) {
                adapter.handler.sendEmptyMessage(2);
            } else {
                adapter.handler.sendEmptyMessage(3);

                if (adapter.pageItems.size() < adapter.pageSize) {
                    adapter.handler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fetching is cleared through the handler, so the reset runs on the handler's thread after
        // the messages queued above.
        adapter.handler.post(new Runnable() {
            public void run() {
                adapter.fetching = false;
            }
        });
    }
}
