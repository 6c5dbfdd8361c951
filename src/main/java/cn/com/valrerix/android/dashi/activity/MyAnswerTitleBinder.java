package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyAnswerTitleBinder implements DashiSetTitle {
	final DashiMyInfoTabMyAnswerActivity activity;

	MyAnswerTitleBinder(
			DashiMyInfoTabMyAnswerActivity paramDashiMyInfoTabMyAnswerActivity) {
		this.activity = paramDashiMyInfoTabMyAnswerActivity;
	}

	@Override
	public void setButtons(ImageButton paramImageButton1,
			ImageButton paramImageButton2) {
		// Only the second button gets a listener. The base activity has already hidden the first
		// one.
		paramImageButton2.setOnClickListener(new ToolbarClickListener(this));
	}
}
