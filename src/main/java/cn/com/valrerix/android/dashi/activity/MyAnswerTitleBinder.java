/*
 * Toolbar setter for the my-answers page. It wires only the right button to a ToolbarClickListener
 * and leaves the left button, which the base page hides, unchanged.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyAnswerTitleBinder implements DashiSetTitle {
	final DashiMyInfoTabMyAnswerActivity activity;

	MyAnswerTitleBinder(
			DashiMyInfoTabMyAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setButtons(ImageButton left,
			ImageButton right) {
		right.setOnClickListener(new ToolbarClickListener(this));
	}
}
