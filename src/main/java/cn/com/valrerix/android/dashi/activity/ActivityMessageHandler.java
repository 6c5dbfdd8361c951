/*
 * Turns numbered messages into UI changes on a DashiBaseActivity. Code 1 shows obj as a toast.
 * Code 2 merges an ArrayList batch into dataList and sets the adapter's loading state. Codes 3 and
 * 4 stop or start loading. Code 5 hides the list and shows a text in the empty view.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class ActivityMessageHandler extends Handler {

	final DashiBaseActivity activity;

	ActivityMessageHandler(DashiBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 2:

			ArrayList items = (ArrayList) msg.obj;
			activity.showEmptyView(false);

			if (items != null) {
				if (activity.showTitle) {
					// When showTitle is set, the batch replaces the current rows instead of being
					// appended.
					activity.dataList.clear();
				}

				activity.dataList.addAll(items);
				// The incoming list is emptied after its rows are copied, so the sender's list no
				// longer holds them.
				items.clear();

				// Paging continues while fewer rows than currentId are held. For example, 10 rows
				// with currentId 25 keeps loading, while 25 rows stops it.
				if (activity.dataList.size() < activity.currentId) {
					activity.listView.getAdapter().startLoading();
				} else {
					activity.listView.getAdapter().stopLoading();
				}
			}
			activity.listView.getAdapter().notifyDataSetChanged();
			break;

		case 3:
			activity.showEmptyView(false);
			activity.listView.getAdapter().stopLoading();
			break;

		case 4:
			activity.showEmptyView(false);
			activity.listView.getAdapter().startLoading();
			break;

		case 5:
			activity.listView.setVisibility(View.GONE);

			String errorMsg = (String) msg.obj;
			// A null or empty obj falls back to the error_title string.
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = activity.getString(R.string.error_title);
			}

			TextView textView = (TextView) activity.findViewById(R.id.empty_text);
			textView.setText(errorMsg);
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
