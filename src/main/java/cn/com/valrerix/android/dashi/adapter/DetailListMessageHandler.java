/*
 * Applies paging messages to a DetailListAdapter on this handler's looper thread. Message 1 starts
 * the loading state and 2 stops it. Message 3 appends pending to items and refreshes the list, or
 * does nothing while pending is null.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.os.Handler;
import android.os.Message;

class DetailListMessageHandler extends Handler {

    final DetailListAdapter adapter;

    DetailListMessageHandler(DetailListAdapter detailListAdapter) {
        adapter = detailListAdapter;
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
            if (adapter.pending != null) {
                adapter.items.addAll(adapter.pending);
                adapter.notifyDataSetChanged();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
