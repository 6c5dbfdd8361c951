/*
 * Click handler for the content's toggle button: when the host panel's expanded flag is false, it
 * calls setExpanded with the opposite of isExpanded and animation on; otherwise the click does
 * nothing.
 */
package com.solsalio.View;

import android.view.View;

class CurtainToggleClickListener implements View.OnClickListener {
    final CurtainPanel panelHost;
	CurtainToggleClickListener(CurtainPanel panel){
		panelHost=panel;
	}

	@Override
	public void onClick(View v) {		
			if(!panelHost.panel.expanded){
				panelHost.panel.setExpanded(!panelHost.panel.isExpanded(), true);
			}
	}
}
