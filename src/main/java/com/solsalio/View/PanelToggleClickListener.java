/*
 * Toggles an expandable panel on tap by marking it about to animate, recording whether it is open
 * from the container's visibility, and posting the panel's animator.
 */
package com.solsalio.View;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
	final ExpandablePanel panel;
	PanelToggleClickListener(ExpandablePanel panel) {
		this.panel = panel;
	}
	
	public void onClick(View v) {
		panel.dragState = DragState.ABOUT_TO_ANIMATE;
        panel.isOpen = (panel.container.getVisibility() == View.VISIBLE);
        // A hidden container is made visible first so the slide-in can be seen.
        if (!panel.isOpen) panel.container.setVisibility(View.VISIBLE);
        // Posting defers the animator to the panel's message queue rather than running it inside
        // the click.
        panel.post(panel.animator);
	}
}
