package com.solsalio.View;

import android.view.animation.Animation;

/** Swaps the detail's spinner for its content once the spinner's animation has run. */
class AnimationEndListener implements Animation.AnimationListener {
    final AppDetailView view;

    AnimationEndListener(AppDetailView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        view.showContent();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
