package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.List;

/**
 * It is intended to manipulate the fetched list, depending on the code received.
 *
 */
class ListResultHandler extends Handler {

	final BaseDashiListActivity page;

	ListResultHandler(BaseDashiListActivity page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		int i;
		super.handleMessage(message);
		i = message.what;
		switch (i) {
		case 1:
			Toast.makeText(page.context, message.obj.toString(), Toast.LENGTH_SHORT).show();
			return;

		case 2:
			List list = (List) message.obj;
			if (list != null) {
				// With canRefresh, or on the refreshing load, the batch replaces the list (cleared here
				// on the UI thread, where the adapter reads it); otherwise it is appended.
				if (page.canRefresh || page.refreshing) {
					page.dataList.clear();
				}
				page.dataList.addAll(list);
				// The loading footer stays while fewer than pageTotal items are held. For example,
				// 20 items with pageTotal 50 keeps it.
				if (page.dataList.size() < page.pageTotal) {
					page.listView.getAdapter().startLoading();
				} else {
					page.listView.getAdapter().stopLoading();
				}
			}
			// This runs even for a null list, so the empty view is hidden and the list is shown
			// either way.
			page.listView.getAdapter().notifyDataSetChanged();
			page.emptyView.setVisibility(View.GONE);
			page.listView.setVisibility(View.VISIBLE);
			page.refresh();
			return;

		case 3:
			//no more data!!
			page.emptyView.setVisibility(View.GONE);
			page.listView.setVisibility(View.VISIBLE);
			page.listView.getAdapter().stopLoading();
			page.refresh();
			return;

		case 4:
			//loading more data.
			page.emptyView.setVisibility(View.GONE);
			page.listView.setVisibility(View.VISIBLE);
			page.listView.getAdapter()
					.startLoading();
			page.refresh();
			return;

		case 5:
			page.listView.setVisibility(View.GONE);
			String s = (String) message.obj;
			// A null or empty message falls back to the no-network text.
			if (TextUtils.isEmpty(s)) {
				s = page.context.getString(R.string.no_net);
			}
			((TextView) page.findView(R.id.no_data_info_text)).setText(s);
			page.emptyView.setVisibility(View.VISIBLE);
			page.refresh();
			return;

		default:
			return;
		}
	}

}
