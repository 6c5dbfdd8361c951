package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.NameCountAdapter;

class SearchResultHandler extends Handler {
	final DashiSearchActivity searchActivity;

	SearchResultHandler(DashiSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Assumes extraList is non-null: its size is read without a check.
		// A new adapter is built every time this message arrives.
		case 1:
			searchActivity.findViewById(R.id.tags_container).setVisibility(View.VISIBLE);
			((TextView) searchActivity.findViewById(R.id.tags_count)).setText(searchActivity.getString(R.string.dashi_tags_count, new Object[] { Integer.valueOf(searchActivity.extraList.size()) }));
			NameCountAdapter adapter = new NameCountAdapter(searchActivity, searchActivity.extraList);
			searchActivity.tagsView.setAdapter(adapter);
			break;
		default:
			break;
		}

	}
}
