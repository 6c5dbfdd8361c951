/*
 * Handles numbered messages for a CardListAdapter. Message 1 starts loading and 2 stops it.
 * Message 3 appends the fetched pageItems to items and notifies the list.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.os.Handler;
import android.os.Message;

class PageMessageHandler extends Handler {

	final CardListAdapter adapter;

	PageMessageHandler(CardListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.startLoading();
			break;
		case 2:
			adapter.stopLoading();
			break;
		case 3:
			// A null pageItems makes message 3 a no-op.
			if (adapter.pageItems != null) {
				adapter.items.addAll(adapter.pageItems);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
