/*
 * Background job for QaListAdapter that counts PointLogDao rows. It posts message 2 when every row
 * is already shown; otherwise it reads the next page into pageItems and posts 3.
 */
package cn.com.valrerix.android.dashi.adapter;

import cn.com.valrerix.android.dashi.storage.PointLogDao;

/**
 * 
 * 分页加载页面
 */
class CachedLoadTask implements Runnable {

    final QaListAdapter adapter;

    CachedLoadTask(QaListAdapter qaListAdapter) {
        adapter = qaListAdapter;
    }

    public void run() {
        PointLogDao dao = new PointLogDao(adapter.context);
        int size = adapter.getCount();
        if (size >= dao.countAll()) {
            adapter.handler.sendEmptyMessage(2);
        } else {
            // The offset is the current row count. For example, with 20 rows shown and pageSize
            // 10, rows 20 to 29 are read.
            adapter.pageItems = dao.queryList(adapter.getCount(),
                    adapter.pageSize);
            adapter.handler.sendEmptyMessage(3);
        }
        adapter.fetching = false;
    }
}
