/*
 * Temperature chart panel. show creates a single TemperatureChartView in chartLayout2 on its first
 * call and on later calls only reveals it. hide hides the layout, and onReset redraws the view;
 * the view uses the Paint and comparator this object holds.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.graphics.Paint;
import android.view.View;

import java.util.Comparator;

class ChartUi implements BatteryMainUi {
    final BatteryMainActivity activity;
    Comparator comparator;
    private TemperatureChartView view;
    Paint paint;

    public ChartUi(BatteryMainActivity owner) {
        activity = owner;
        comparator = new TemperatureSampleComparator(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(owner.activity.getResources().getDimension(R.dimen.voltage_chart_coordinate_size));
    }

    @Override
    public void hide() {
        activity.chartLayout2.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        // Requires show to have run first, because view stays null until then; the activity calls
        // onReset only on the active, already-shown panel.
        view.invalidate();
    }

    @Override
    public void show() {
        if (view == null) {
            view = new TemperatureChartView(this, activity.activity);
            activity.chartLayout2.removeAllViews();
            activity.chartLayout2.addView(view);
        }
        activity.chartLayout2.setVisibility(View.VISIBLE);
    }
}
