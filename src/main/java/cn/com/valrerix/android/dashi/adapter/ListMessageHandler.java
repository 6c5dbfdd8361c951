/*
 * Applies paging messages to a QaListAdapter on this handler's looper thread. Message 1 starts the
 * loading state and 2 stops it. Message 3 appends pageItems to items and refreshes the list,
 * unless pageItems is null.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 分页加载消息Handler
 */
class ListMessageHandler extends Handler {

    final QaListAdapter adapter;

    ListMessageHandler(QaListAdapter qaListAdapter) {
        adapter = qaListAdapter;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // '\001'
            adapter.startLoading();
            break;

        case 2: // '\002'
            adapter.stopLoading();
            break;

        case 3: // '\003'
            if (adapter.pageItems != null) {
                adapter.items.addAll(adapter.pageItems);
                adapter.notifyDataSetChanged();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
