package com.solsalio.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.solsalio.View.resources.AnimIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;

/**
 * An app's landing page (extra "url") in a WebView, with a loading bar until the page is ready;
 * load errors show as a toast and the close button ends the screen.
 */
public class LandingWebViewActivity extends Activity {
    View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ViewIds.getWebviewLandingPage(this));
        progress = findViewById(IdRes.getNotificationProgressId(this));
        findViewById(IdRes.closeButtonId(this)).setOnClickListener(new FinishClickListener(this));
        WebView web = (WebView) findViewById(IdRes.getWebViewId(this));
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new LandingWebViewClient(this));
        web.setWebChromeClient(new LandingChromeClient(this));
        android.view.animation.Animation show = AnimationUtils.loadAnimation(this, AnimIds.getActivityEnterAnim(this));
        show.setAnimationListener(new LandingAnimationListener(this));
        web.startAnimation(show);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    void onPageReady() {
        progress.setVisibility(View.GONE);
    }
}
