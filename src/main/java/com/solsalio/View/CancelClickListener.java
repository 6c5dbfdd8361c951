package com.solsalio.View;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog2 dialog;
	
	CancelClickListener(ConfirmDialog2 dialog) {
		this.dialog = dialog;
	}
	/**
	 * Closes the dialog through cancel rather than dismiss.
	 */
	public void onClick(View v) {
		dialog.cancel();
	}

}
