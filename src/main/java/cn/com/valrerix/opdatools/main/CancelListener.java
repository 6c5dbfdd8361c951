/*
 * Cancel callback for the progress dialog that passes the cancellation to the owning checker's
 * cancelDownload.
 */
package cn.com.valrerix.opdatools.main;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final UpdateChecker checker;
	
	CancelListener(UpdateChecker uc) { checker = uc; }
	
	@Override
	public void onCancel(DialogInterface dialog) {
		checker.cancelDownload();
	}	
}
