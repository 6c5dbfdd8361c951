/*
 * Positive-button callback of the update prompt. The checker then decides between the market
 * choice and a direct download.
 */
package cn.com.valrerix.opdatools.main;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	
	ConfirmListener(UpdateChecker uc) { checker = uc; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		checker.onUpdateConfirmed();
	}	
}
