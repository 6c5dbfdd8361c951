/*
 * Stand-in for the legacy AdMob SDK's banner view (com.google.ads), which no public registry
 * serves. It takes the banner's size and stays empty: no ad is fetched or shown.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize size;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(size.heightDp * density), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
    }
}
