/*
 * Sets up the two title-bar image buttons for DaShiQuestionListActivity: both are made visible,
 * given the menu and refresh icons, and wired to click listeners built from this setter.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class TitleButtonsSetter implements DashiSetTitle {

	final DaShiQuestionListActivity activity;

	TitleButtonsSetter(DaShiQuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setButtons(ImageButton titleButton1, ImageButton titleButton2) {
		titleButton1.setVisibility(View.VISIBLE);
		titleButton2.setVisibility(View.VISIBLE);
		titleButton1.setBackgroundResource(R.drawable.ic_menu_3b);
		titleButton2.setBackgroundResource(R.drawable.ic_menu_refresh2);
		titleButton1.setOnClickListener(new MoreMenuClickListener(this));
		titleButton2.setOnClickListener(new RefreshClickListener(this));
	}
}
