/*
 * Expands or collapses a container's expandable panel on tap, with animation, but only while the
 * panel's expanded field is false.
 */
package com.solsalio.View;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final PanelContainer panel;
	ToggleClickListener(PanelContainer panel) {
		this.panel = panel;
	}
	
	public void onClick(View v) {
        // The requested state is the inverse of isExpanded(), and the second argument is passed as
        // true.
        if (!panel.expandablePanel.expanded)
            panel.expandablePanel.setExpanded(!panel.expandablePanel.isExpanded(), true);
    }
}
