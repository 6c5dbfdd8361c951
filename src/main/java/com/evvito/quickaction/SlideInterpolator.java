package com.evvito.quickaction;

import android.view.animation.Interpolator;

/**
 * QuickActionPopup's slide-in: runs a little past the end and settles back (overshoot).
 */
class SlideInterpolator implements Interpolator {
	private static final float TENSION = 1.2f;
	final QuickActionPopup popup;

	SlideInterpolator(QuickActionPopup popup) {
		this.popup = popup;
	}

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * ((TENSION + 1) * t + TENSION) + 1.0f;
	}
}
