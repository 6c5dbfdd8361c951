/*
 * Relays an ExpandablePanel's animation callbacks: start marks the panel ANIMATING, while end
 * returns it to READY, clears the animation and sets visibility from hideWhenClosed. Every
 * callback is then forwarded to each listener in panel.listeners.
 */
package com.solsalio.View;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

class CurtainAnimationListener implements Animation.AnimationListener {
    final ExpandablePanel panel;

    CurtainAnimationListener(ExpandablePanel exPanel){
        panel=exPanel;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAnimationEnd(Animation animation) {
		panel.dragState = DragState.READY;
		panel.clearAnimation();
		
		if (panel.hideWhenClosed) {
		    panel.contentView.setVisibility(View.GONE);
		    panel.visible=false;
		}else{
			panel.visible=true;
		}

		// The panel's own end handling runs before outside listeners receive onAnimationEnd.
		panel.onAnimationFinished();
		if(panel.listeners!=null){
			// listeners is cast unchecked to an ArrayList of AnimationListener, so an element of
			// another type would throw ClassCastException in this loop.
			for (Animation.AnimationListener listener : (ArrayList<Animation.AnimationListener>) panel.listeners) {
				listener.onAnimationEnd(animation);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAnimationRepeat(Animation animation) {
		if(panel.listeners!=null){
			for (Animation.AnimationListener listener : (ArrayList<Animation.AnimationListener>) panel.listeners) {
				listener.onAnimationRepeat(animation);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAnimationStart(Animation animation) {
		panel.dragState = DragState.ANIMATING;
		if(panel.listeners!=null){
			for (Animation.AnimationListener listener : (ArrayList<Animation.AnimationListener>) panel.listeners) {
				listener.onAnimationStart(animation);
			}
		}
	}
}
