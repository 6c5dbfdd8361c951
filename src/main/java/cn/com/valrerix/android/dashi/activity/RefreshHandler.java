/*
 * UI-thread handler for message 1, the code LoadAppsTask sends after filling appList. It tells the
 * list's SimpleItemAdapter that the data changed. All other codes are ignored.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.dashi.adapter.SimpleItemAdapter;

/**
 * Handler to refresh app list.
 *
 */
class RefreshHandler extends Handler {

	final DashiSoftDetailActivity activity;

	RefreshHandler(DashiSoftDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			((SimpleItemAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
			break;
		}
	}

}
