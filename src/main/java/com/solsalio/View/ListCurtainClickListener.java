/*
 * Refreshes the panel container's content when it has a refresher, then opens ListCurtainActivity.
 * The panel's selection is handed over through the activity's static field.
 */
package com.solsalio.View;

import android.content.Intent;
import android.view.View;

class ListCurtainClickListener implements View.OnClickListener {
	final PanelContainer panel;
	ListCurtainClickListener(PanelContainer panel) {
		this.panel = panel;
	}
	
	public void onClick(View v) {
		if (panel.refresher != null) {
	        panel.refresher.refresh();
	    }
		// The static field must be set before startActivity; each click overwrites the previous
		// value.
		ListCurtainActivity.selection = panel.selection;
		Intent curtainIntent = new Intent(panel.context,
				ListCurtainActivity.class);
		panel.context.startActivity(curtainIntent);
	}
}
