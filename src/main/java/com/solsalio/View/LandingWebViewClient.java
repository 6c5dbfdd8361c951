/*
 * WebViewClient that shows a short toast with the error description when the WebView reports a
 * load error; other callbacks keep the default behaviour.
 */
package com.solsalio.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class LandingWebViewClient extends WebViewClient {

	final LandingWebViewActivity activity;

	LandingWebViewClient(LandingWebViewActivity landingWebViewActivity) {
		activity = landingWebViewActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(this.activity, "Oh no! " + description,
				Toast.LENGTH_SHORT).show();
	}

}
