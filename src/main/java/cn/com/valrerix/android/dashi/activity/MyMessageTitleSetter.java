/*
 * Sets up the messages screen's title bar. Only the second button gets a listener, a
 * DetailClickListener built around this setter. The first button is left unchanged.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyMessageTitleSetter implements DashiSetTitle {
	final DashiMyInfoTabMyMessageActivity messageActivity;

	MyMessageTitleSetter(DashiMyInfoTabMyMessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void setButtons(ImageButton button0, ImageButton button1) {
		button1.setOnClickListener(new DetailClickListener(this));
	}
}
