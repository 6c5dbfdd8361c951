/*
 * Hides both title-bar buttons and the title divider, so the question center's title bar shows no
 * actions.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;
import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class QuestionCenterTitleSetter implements DashiSetTitle {
	final DashiQuestionCenterActivity centerActivity;

	QuestionCenterTitleSetter(DashiQuestionCenterActivity centerActivity) {
		this.centerActivity = centerActivity;
	}

	@Override
	public void setButtons(ImageButton button0, ImageButton button1) {
		button0.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		// If the layout has no R.id.titlebar_divider view, findViewById returns null and this line
		// throws.
		centerActivity.findViewById(R.id.titlebar_divider).setVisibility(View.GONE);
	}
}
