/*
 * Applies paging messages to a RankListAdapter on this handler's looper thread. Message 1 starts
 * the loading state, 2 stops it, and 3 appends cachedItems to items and refreshes the list.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 消息分页加载
 */
class AdapterMessageHandler extends Handler {

    final RankListAdapter adapter;

    AdapterMessageHandler(RankListAdapter rankListAdapter) {
        adapter = rankListAdapter;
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
            // Message 3 does nothing while cachedItems is null.
            if (adapter.cachedItems != null) {
                adapter.items.addAll(adapter.cachedItems);
                adapter.notifyDataSetChanged();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
