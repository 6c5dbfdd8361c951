/*
 * Page switch listener that slides the tab indicator, marks the matching tab selected and advances
 * the new page. Each page gets a slot of the screen width. The indicator takes 80% of a slot and
 * is offset by 10% of one, and it animates from currentPage to pendingPage with the owner as
 * animation listener. The page is set invisible before advance, so by CustomPage's rule only its
 * first visit loads and binds.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.view.ViewFlow;
import cn.com.valrerix.opdatools.AppHelper;

class TabSwitchListener implements ViewFlow.ViewSwitchListener {

	/**
	 * Four tab ids, so the loop below expects at most four pages.
	 */
	static final int[] TABS = {R.id.dashi_tab1, R.id.dashi_tab2, R.id.dashi_tab3, R.id.dashi_tab4};
	final DaShiActivity1 owner;
	final View view;

	TabSwitchListener(DaShiActivity1 activity, View view) {
		owner = activity;
		this.view = view;
	}

	@Override
	public void onSwitched(View switchedView, int position) {
		Logger.log("dashi", (new StringBuilder("滑屏")).append(position)
				.toString());

		// Example: screen width 1000 with 4 pages gives a slot of 250, an indicator width of 200,
		// and pendingPage 250*2+25 = 525 at position 2.
		int pageWidth = AppHelper.getScreenRect(owner).width()
				/ owner.pages.size();

		view.getLayoutParams().width = (int) (pageWidth * 0.8);

		owner.pendingPage = (int) (pageWidth * position + pageWidth * 0.1);
		AnimationSet animationset = new AnimationSet(true);
		TranslateAnimation translateanimation = new TranslateAnimation(
				(float) owner.currentPage, (float) owner.pendingPage,
				0.0F, 0.0F);
		// fillAfter keeps the indicator at its end offset after the 100 ms slide.
		animationset.setFillAfter(true);
		translateanimation.setDuration(100L);
		animationset.addAnimation(translateanimation);
		animationset.setAnimationListener(owner);
		view.startAnimation(animationset);

		// Exactly one tab, the one at position, ends up selected.
		for (int i = 0; i < owner.pages.size(); i++) {
			if (i == position) {
				owner.findViewById(TABS[i]).setSelected(true);
			} else {
				owner.findViewById(TABS[i]).setSelected(false);
			}
		}
		((BaseDashiListActivity) owner.pages.get(position)).setVisible(false)
				.advance();
	}

}
