package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.popup.MenuPopup;

class QuestionClickListener implements android.view.View.OnClickListener {

	final MoreMenuClickListener host;
	final MenuPopup dialog;

	QuestionClickListener(MoreMenuClickListener listener, MenuPopup popupmenu) {
		host = listener;
		dialog = popupmenu;
	}

	@Override
	public void onClick(View v) {
		// Tab index 3 is stored before the reload starts, then the menu closes.
		DaShiQuestionListActivity.defaultTabIndex = 3;
		host.binder.activity.loadData();
		dialog.dismiss();
	}

}
