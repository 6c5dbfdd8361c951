/*
 * Click handler that closes the given ListCurtainActivity on any click.
 */
package com.solsalio.View;

import android.view.View;

class CurtainCloseListener implements View.OnClickListener {
    final ListCurtainActivity activity;

    CurtainCloseListener(ListCurtainActivity listCurtainActivity){
        activity=listCurtainActivity;
    }
	
	@Override
	public void onClick(View v) {
        activity.close();     
	}
}
