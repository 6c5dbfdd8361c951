package com.solsalio.anim;

import android.view.animation.AlphaAnimation;

/** Fades a panel in (OUT) or out (IN). */
public class FadeAnimation extends AlphaAnimation {
    public FadeAnimation(AnimationDirection direction) {
        super(direction == AnimationDirection.OUT ? 0f : 1f, direction == AnimationDirection.OUT ? 1f : 0f);
        setDuration(300);
    }
}
