package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;

/** QuestionDetailAdapter's handler: 1 (vote counts changed) redraws the answer rows. */
class DetailAdapterHandler extends Handler {
	final QuestionDetailAdapter adapter;

	DetailAdapterHandler(QuestionDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			adapter.notifyDataSetChanged();
		}
	}
}
