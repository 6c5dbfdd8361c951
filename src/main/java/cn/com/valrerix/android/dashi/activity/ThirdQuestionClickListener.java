package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.popup.MenuPopup;

class ThirdQuestionClickListener implements android.view.View.OnClickListener {

	final MoreMenuClickListener host;
	final MenuPopup dialog;

	ThirdQuestionClickListener(MoreMenuClickListener listener,
			MenuPopup popupmenu) {
		host = listener;
		dialog = popupmenu;
	}

	@Override
	public void onClick(View v) {
		// Tab index 2 is stored before the reload starts, then the menu closes.
		DaShiQuestionListActivity.defaultTabIndex = 2;
		host.binder.activity.loadData();
		dialog.dismiss();
	}

}
