/*
 * Animation listener that calls the activity's onPageReady when the animation ends; start and
 * repeat are ignored.
 */
package com.solsalio.View;

import android.view.animation.Animation;

class LandingAnimationListener implements Animation.AnimationListener {

	final LandingWebViewActivity activity;

	LandingAnimationListener(LandingWebViewActivity landingWebViewActivity) {
		this.activity = landingWebViewActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.onPageReady();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
