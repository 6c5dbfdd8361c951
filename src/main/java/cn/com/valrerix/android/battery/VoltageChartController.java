/*
 * Manages the voltage chart inside the activity's chartLayout1. The first show creates one
 * VoltageChartView, replacing anything the container held, and show and hide then toggle the
 * container's visibility. The controller also holds the time comparator and the antialiased paint,
 * sized from a dimension resource, which the view uses for all its drawing.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.graphics.Paint;
import android.view.View;

import java.util.Comparator;

class VoltageChartController
    implements BatteryMainUi
{

    public VoltageChartController(BatteryMainActivity batterymainactivity)
    {
        activity = batterymainactivity;
        comparator = new VoltageSampleComparator(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(batterymainactivity.activity.getResources().getDimension(R.dimen.voltage_chart_coordinate_size));
    }

    @Override
    public void onReset()
    {
        // graphView is created in show, so show must run before the first reset.
        graphView.invalidate();
    }

    @Override
    public void show()
    {
        if(graphView == null)
        {
            // Created only once. Later calls just make the existing container visible again.
            graphView = new VoltageChartView(this, activity.activity);
            activity.chartLayout1.removeAllViews();
            activity.chartLayout1.addView(graphView);
        }
        activity.chartLayout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        // The container takes no space while hidden.
        activity.chartLayout1.setVisibility(View.GONE);
    }

    final BatteryMainActivity activity;
    /**
     * Used by VoltageChartView to sort the records by time before drawing.
     */
    Comparator comparator;
    private VoltageChartView graphView;
    Paint paint;
}
