/*
 * Background job for RankingAdapter that loads the next page of tag questions into pending and the
 * total into lastUpdate. It then posts message 2 when every row is shown; otherwise it posts 3,
 * followed by 2 for a page shorter than pageSize. loading is cleared at the end and also after a
 * parse failure.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.activity.DaShiQuestionListActivity;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import org.json.JSONException;

class QuestionLoadTask implements Runnable {

    final RankingAdapter adapter;

    QuestionLoadTask(RankingAdapter rankingAdapter) {
        adapter = rankingAdapter;
    }

    public void run() {
        QuestionApi api = new QuestionApi(adapter.context,
                AppState.deviceId);
        try {
            // sortOrder picks the second argument: "0" for 0, the text form of mode for 1, and
            // keyword for 2. Any other value sends no request and leaves pending unchanged, but
            // getTotal is still read.
            switch (adapter.sortOrder) {
            case 0: // '\0'
                adapter.pending = api.getTagQuestions(adapter.sortOrder, "0",
                        adapter.getCount(), adapter.pageSize, adapter.limit,
                        DaShiQuestionListActivity.defaultTabIndex);
                break;
            case 1: // '\001'
                adapter.pending = api.getTagQuestions(adapter.sortOrder,
                        (new StringBuilder()).append(adapter.mode).toString(),
                        adapter.getCount(), adapter.pageSize, adapter.limit,
                        DaShiQuestionListActivity.defaultTabIndex);
                break;
            case 2: // '\002'
                adapter.pending = api.getTagQuestions(adapter.sortOrder,
                        adapter.keyword, adapter.getCount(), adapter.pageSize,
                        adapter.limit, DaShiQuestionListActivity.defaultTabIndex);
                break;
            }
            adapter.lastUpdate = api.getTotal();
        } catch (JSONException e) {
            e.printStackTrace();
            // No message is posted on a parse failure.
            adapter.loading = false;
            return;
        }

        // This check is skipped after a JSONException, so the earlier lastUpdate and pending
        // values are not reused.
        if (adapter.getCount() >= adapter.lastUpdate)
            adapter.handler.sendEmptyMessage(2);
        else {
            adapter.handler.sendEmptyMessage(3);
            // For example, with 10 rows shown, a total of 14 and pageSize 10, pending has 4 rows:
            // message 3 appends them and 2 follows.
            if (adapter.pending.size() < adapter.pageSize)
                adapter.handler.sendEmptyMessage(2);
        }
        adapter.loading = false;
    }
}
