/*
 * Background job for DetailListAdapter that reads the next page from NotificationDao into pending,
 * at offset getCount(), and the total into lastUpdate. It then posts message 2 when every row is
 * shown; otherwise it posts 3, followed by 2 when the page is shorter than pageSize.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.storage.NotificationDao;

class DataLoadTask implements Runnable {

    final DetailListAdapter adapter;

    DataLoadTask(DetailListAdapter detailListAdapter) {
        adapter = detailListAdapter;
    }

    public void run() {
        NotificationDao dao = new NotificationDao(adapter.context);
        adapter.pending = dao.queryList(0, adapter.getCount(),
                adapter.pageSize, -1);
        adapter.lastUpdate = dao.countByType(0, -1);
        int size = adapter.getCount();
        if (size >= adapter.lastUpdate) {
            adapter.handler.sendEmptyMessage(2);
        } else {
            adapter.handler.sendEmptyMessage(3);
            if (adapter.pending.size() < adapter.pageSize) {
                adapter.handler.sendEmptyMessage(2);
            }
        }
        adapter.loading = false;
    }
}
