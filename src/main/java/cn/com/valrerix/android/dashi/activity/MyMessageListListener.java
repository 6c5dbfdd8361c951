/*
 * Supplies the messages screen's list from the local NotificationDao, not the network. The Dao
 * gives the first page of notifications and a count stored in the activity's currentId.
 * getListAdapter creates a new itemList shared with the adapter and returned by getItems. refresh
 * shows the empty-messages text.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.DetailListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.storage.NotificationDao;

import java.util.ArrayList;
import java.util.List;

class MyMessageListListener implements DashiListListener {
	final DashiMyInfoTabMyMessageActivity messageActivity;

	MyMessageListListener(DashiMyInfoTabMyMessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void bindListView(ListView listView) {
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public Object getData() {
		NotificationDao dao = new NotificationDao(this.messageActivity);
		// The first and last arguments (0 and -1) match those of the countByType call below, so
		// the list and the count use the same leading and trailing values.
		List list = dao.queryList(0, 0, this.messageActivity.pageSize, -1);
		this.messageActivity.currentId = dao.countByType(0, -1);
		this.messageActivity.totalCount = 200;

		return list;
	}

	@Override
	public List getItems() {
		return this.messageActivity.itemList;
	}

	@Override
	public ListAdapter getListAdapter() {
		// The old list is dropped on each call. getItems sees the new list only after this runs.
		this.messageActivity.itemList = new ArrayList();
		return new DetailListAdapter(this.messageActivity, this.messageActivity.itemList);
	}

	@Override
	public void refresh() {
		// This runs when no messages load: message 3 goes to the activity's handler and the
		// empty-messages text is shown.
		this.messageActivity.handler.sendEmptyMessage(3);
		this.messageActivity.sendErrorMessage(this.messageActivity.getString(R.string.dashi_empty_messages));
	}
}
