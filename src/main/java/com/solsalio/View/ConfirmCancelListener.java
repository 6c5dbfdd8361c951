/*
 * Dialog button listener that cancels the DialogInterface passed to onClick, not the ConfirmDialog
 * it was built with.
 */
package com.solsalio.View;

import android.content.DialogInterface;

/*
 * cancels the dialog when clicked
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final ConfirmDialog dialog;
	
	ConfirmCancelListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface ed, int id) {
		ed.cancel();
	}
}
