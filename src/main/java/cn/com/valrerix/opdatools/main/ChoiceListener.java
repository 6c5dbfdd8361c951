/*
 * Handles the item picked in the market-choice list. Item 0 opens a market search for the
 * checker's target package, and item 1 starts the in-app APK download through the checker.
 */
package cn.com.valrerix.opdatools.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ChoiceListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	
	ChoiceListener(UpdateChecker uc) { checker = uc; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    switch (which) {
	    case 0:
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" 
					+ checker.targetPackage));
			// If no app can handle market links, the error is ignored and the list just closes.
			try {
				checker.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app available to handle market links
			}
	        break;	            
	      
	    case 1: 
	    	checker.startApkDownload();
	    	break;
	    }
	}
}
