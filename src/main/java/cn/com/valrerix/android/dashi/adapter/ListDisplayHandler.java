/*
 * Applies paging messages to a DashiDetailAdapter on this handler's looper thread. Message 1
 * starts the loading state, 2 stops it, and 3 appends pendingItems to items and refreshes the
 * list.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 显示消息Handler
 */
class ListDisplayHandler extends Handler {

    final DashiDetailAdapter adapter;

    ListDisplayHandler(DashiDetailAdapter detailAdapter) {
        adapter = detailAdapter;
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
            // Nothing is appended while pendingItems is null.
            if (adapter.pendingItems != null) {
                adapter.items.addAll(adapter.pendingItems);
                adapter.notifyDataSetChanged();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
