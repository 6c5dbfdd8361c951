/*
 * Shows the user's messages: onCreate turns auto refresh off and loads once through
 * MyMessageListListener, and each resume posts refreshMessage to the handler instead of reloading.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

import java.util.List;

public class DashiMyInfoTabMyMessageActivity extends DashiBaseActivity {

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.myinfo_tab_my_msg_layout);
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new MyMessageTitleSetter(this);
	}

	List itemList;

	final void loadMessages() {
		loadList(this, new MyMessageListListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(refreshMessage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) this.findViewById(R.id.content_title)).setText(this
				.getString(R.string.wo_de_xiao_xi));
		// Set before loadMessages so the flag is already off when the first load starts.
		setAutoRefresh(false);
		loadMessages();
	}

}
