/*
 * Sets up the favorites screen's title bar. Only the second button gets a listener, which reloads
 * favorites. The first button is left unchanged.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyFavoriteTitleSetter implements DashiSetTitle {
	final DashiMyInfoTabMyFavaryteActivity favoriteActivity;

	MyFavoriteTitleSetter(DashiMyInfoTabMyFavaryteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void setButtons(ImageButton button0, ImageButton button1) {
		button1.setOnClickListener(new MyFavoriteTitleClickListener(this));
	}
}
