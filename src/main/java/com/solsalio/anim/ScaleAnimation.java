package com.solsalio.anim;

/** Grows a panel from nothing to (x, y) of its size (OUT), or shrinks it back (IN). */
public class ScaleAnimation extends android.view.animation.ScaleAnimation {
    public ScaleAnimation(AnimationDirection direction, float x, float y) {
        super(direction == AnimationDirection.OUT ? 0f : x, direction == AnimationDirection.OUT ? x : 0f,
                direction == AnimationDirection.OUT ? 0f : y, direction == AnimationDirection.OUT ? y : 0f,
                RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(300);
    }
}
