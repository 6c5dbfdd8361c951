/*
 * Click listener that finishes the LandingWebViewActivity it was given, closing that screen when
 * the view is clicked.
 */
package com.solsalio.View;

import android.view.View;

/*
 * finishes the activity when clicked
 */
class FinishClickListener implements View.OnClickListener {
	final LandingWebViewActivity activity;
	
	FinishClickListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
