/*
 * Keeps one anti-aliased text paint, sized from the small_text_size dimension, for the chart view
 * to share; refresh only invalidates that view so it redraws from current data.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.graphics.Paint;
import android.view.ViewGroup;

/**
 * Graph Ui. Creates a WifiChartView on attach and adds it over the existing layout.
 */
class WifiChartUi implements WifiGraphUi {
    
    final WifiGraphActivity activity;
    
    Paint paint;
    private WifiChartView graphView;
    
    public WifiChartUi(WifiGraphActivity activity) {
        this.activity = activity;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(activity.activity.getResources().getDimension(R.dimen.small_text_size));
    }
    
    /**
     * graphView is set only in attach, so attach must run before the first refresh;
     * WifiGraphActivity.updateUi keeps that order.
     */
    @Override
    public void refresh() {
        graphView.invalidate();
    }
    
    /**
     * Nothing is removed here, so the view added by attach stays in the layout.
     */
    @Override
    public void detach() {
        
    }
    
    @Override
    public void attach() {
        graphView = new WifiChartView (this, activity.activity);
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        activity.addContentView(graphView, params);
    }
}
