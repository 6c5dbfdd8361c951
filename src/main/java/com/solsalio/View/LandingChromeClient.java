package com.solsalio.View;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solsalio.util.AppConstants;

/*
 * Logs the loading progress and notifies the activity once the page has fully loaded.
 */
class LandingChromeClient extends WebChromeClient {

	final LandingWebViewActivity activity;

	LandingChromeClient(LandingWebViewActivity landingWebViewActivity) {
		activity = landingWebViewActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		Log.i(AppConstants.TAG, String.valueOf(progress));
		if (progress == 100) {
			this.activity.onPageReady();
		}
	}

}
