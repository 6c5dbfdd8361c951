/*
 * Cancels the given ExchangeDownloadDialog on any tap of the view it is attached to.
 */
package com.solsalio.View;

import android.view.View;

class DownloadDialogCancelListener implements View.OnClickListener {
	final ExchangeDownloadDialog dialog;
	
	DownloadDialogCancelListener(ExchangeDownloadDialog dialog) {
		this.dialog = dialog;
	}
	public void onClick(View v) {
		dialog.cancel();
	}

}
