package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import cn.com.valrerix.android.util.LogUtil;

/**
 * Temperature-over-time chart with the same layout as the voltage chart. Tapping it toggles the
 * unit.
 */
class TemperatureChartView extends View
    implements android.view.View.OnClickListener
{

    public TemperatureChartView(ChartUi chartui, Context context)
    {
        super(context);
        ui = chartui;
        paddingLeft = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 35F);
        paddingBottom = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 15F);
        paddingTop = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 10F);
        strokeWidth = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 1.0F);
        lineColor = 0xffff0000;
        timeFormat = new SimpleDateFormat("HH:mm");
        dashEffect = new DashPathEffect(new float[] {
            1.0F, 1.0F, 1.0F, 1.0F
        }, 0.0F);
        textSize = getResources().getDimension(R.dimen.battery_chart_label_size);
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Sorts the activity's record list in place every draw, so index 0 is the earliest sample.
        Collections.sort(ui.activity.records, ui.comparator);
        viewWidth = getWidth();
        viewHeight = getHeight();
        Rect rect = new Rect(paddingLeft, paddingTop, viewWidth - paddingTop, viewHeight - paddingBottom);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setColor(0xc0c0c0c0);
        canvas.drawRect(rect, ui.paint);
        ui.paint.setStyle(Style.FILL);
        canvas.drawRect(rect, ui.paint);
        String s = ui.activity.getString(R.string.battery_time_axis);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float f1 = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float f2 = ui.paint.measureText(s);
        ui.paint.setColor(Color.BLACK);
        canvas.drawText(s, (float)paddingLeft + ((float)(viewWidth - paddingLeft - paddingTop) - f2) / 2.0F, (float)(viewHeight - paddingBottom) + f1, ui.paint);
        drawVerticalText(canvas, ui.activity.getString(R.string.battery_temperature_axis));
        ui.paint.setColor(Color.GRAY);
        int k2 = viewWidth - paddingTop - paddingLeft;
        int i3 = viewHeight - paddingTop - paddingBottom;
        // Max and min are taken in the unit currently shown, so the axis, labels and curve all
        // follow the fahrenheit flag.
        int i = ui.activity.roundedMaxScale(ui.activity.records, fahrenheit);
        int l = ui.activity.roundedMinScale(ui.activity.records, fahrenheit);
        int j3 = ui.activity.roundUnit(i - l);
        // Rows = span / step + 1. Example: 45 to 25 with a step of 5 gives 5 rows.
        int l3 = (i - l) / j3 + 1;
        float f3 = (float)i3 / (float)l3;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        ui.paint.setTextAlign(Align.RIGHT);
        canvas.translate(paddingLeft, paddingTop);
        // The unit symbol sits at the plot's top-left corner, above the first label.
        canvas.drawText(fahrenheit ? "\260F" : "\260C", 0.0F, 0.0F, ui.paint);
        for(int l4 = 1; l4 < l3 + 1; l4++)
        {
            canvas.drawText(String.valueOf(i - ((l4 - 1) * j3)), 0.0F, f3 * l4 + f1 / 4F, ui.paint);
        }
        canvas.restore();
        ui.paint.setTextAlign(align);
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        ui.paint.setColor(0xffffffff);
        ui.paint.setPathEffect(dashEffect);
        // Inner row lines only. The frame forms the bottom edge.
        for(int k4 = 1; k4 < l3; k4++)
        {
            Path path = new Path();
            float f4 = k4 * f3;
            path.moveTo(0.0F, f4);
            path.lineTo(k2, f4);
            canvas.drawLine(0.0F, f4, k2, f4, ui.paint);
        }

        ui.paint.setPathEffect(null);
        canvas.restore();
        // A curve is drawn only when there are records.
        if(ui.activity.records != null && ui.activity.records.size() > 0)
        {
            LogUtil.log(ui.activity.tag, (new StringBuilder("drawTemperatures-----------------------------------------------")).toString());
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u6E29\u5EA6\u662F   ")).append(i).append("  \u6700\u4F4E\u6E29\u5EA6\u662F    ").append(l).append("  \u6570\u76EE\u662F  ").append(l3).toString());
            drawTemperatureCurve(canvas, k2, i3, f3, f1, l, j3);
        }
    }

    /**
     * Same arguments as the voltage curve: width, height, row height, text height, axis minimum
     * and value per row.
     */
    void drawTemperatureCurve(Canvas canvas, int i, int j, float f, float f1, int k, int l)
    {
        canvas.save();
        Rect rect = new Rect(0, paddingTop, viewWidth, viewHeight - paddingBottom);
        canvas.clipRect(rect);
        // Origin at the plot's bottom-left corner, so y grows upward as negative values.
        canvas.translate(paddingLeft, viewHeight - paddingBottom);
        long l1 = ui.activity.maxTime(ui.activity.records);
        long l2 = ui.activity.minTime(ui.activity.records);
        int i2;
        int k2 = 0;
        i2 = ui.activity.records.size();
        LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u65F6\u95F4\u662F   ")).append(l1).append("  \u6700\u65E9\u65F6\u95F4\u662F    ").append(l2).append("  \u6570\u76EE\u662F  ").append(i2).toString());
        float f2 = ui.paint.getStrokeWidth();
        int j2 = ui.paint.getAlpha();
        int i3 = ui.paint.getColor();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        ui.paint.setColor(lineColor);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        Path path1 = new Path();
        path1.moveTo(0.0F, 0.0F);
        float f3 = ui.paint.getTextSize();
        // Two thirds of a sample time label's width, passed to filterPoints along with the time
        // span and plot width.
        float f4 = (ui.paint.measureText("11:50") * 2.0F) / 3F;
        ArrayList arraylist = ui.activity.filterPoints(ui.activity.records, l1 - l2, i, f4);
        // Puts back the text size read before filterPoints.
        ui.paint.setTextSize(f3);
        int l4 = k2;
        while(l4 < i2)
        {
            BatteryRecord batteryrecord = (BatteryRecord)ui.activity.records.get(l4);
            float f6;
            // Uses the same unit as the axis. Example: 35 with k 25, f 40, l 5 gives -80.
            if(fahrenheit)
                f6 = 0 - ((batteryrecord.fahrenheit - k) * f);
            else
                f6 = 0 - ((batteryrecord.celsius - k) * f);
            float f5;
            f5 = f6 / (float)l;
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u5F53\u524D\u6E29\u5EA6\u662F   ")).append(batteryrecord.celsius).toString());
            // A single sample becomes a flat line across the full width, since there is no time
            // span to divide by.
            if(i2 == 1)
            {
                path.moveTo(0.0F, f5);
                path.lineTo(i, f5);
                path1.lineTo(0.0F, f5);
                path1.lineTo(i, f5);
            } else
            {
                float f7 = i * (float)((double)((float)(batteryrecord.time - l2) / (float)(l1 - l2)));
                if(l4 == 0)
                {
                    path.moveTo(0.0F, f5);
                    path1.lineTo(0.0F, f5);
                } else
                {
                    path.lineTo(f7, f5);
                    path1.lineTo(f7, f5);
                    // Only inner points not returned by filterPoints get a time label.
                    if(l4 != i2 - 1 && !arraylist.contains(batteryrecord))
                        drawLabel(canvas, timeFormat.format(new Date(batteryrecord.time)), f7, f5 - f1 / 4F, lineColor);
                }
            }
            l4++;
        }
        path1.lineTo(i, 0.0F);
        canvas.drawPath(path, ui.paint);
        ui.paint.setStrokeWidth(f2);
        ui.paint.setStyle(Style.FILL);
        // The area under the curve is filled at alpha 65 of 255.
        ui.paint.setAlpha(65);
        canvas.drawPath(path1, ui.paint);
        ui.paint.setAlpha(j2);
        ui.paint.setStyle(style);
        ui.paint.setStrokeWidth(f2);
        ui.paint.setColor(i3);
        canvas.restore();
    }

    private void drawLabel(Canvas canvas, String s, float f, float f1, int i)
    {
        canvas.save();
        int j = ui.paint.getColor();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        float f2 = ui.paint.getTextSize();
        ui.paint.setStyle(Style.FILL);
        ui.paint.setColor(i);
        ui.paint.setTextAlign(Align.CENTER);
        ui.paint.setTextSize(textSize);
        canvas.drawText(s, f, f1, ui.paint);
        ui.paint.setColor(j);
        ui.paint.setTextAlign(align);
        ui.paint.setStyle(style);
        ui.paint.setTextSize(f2);
        canvas.restore();
    }

    void drawVerticalText(Canvas canvas, String s)
    {
        if(s == null || "".equals(s))
            return;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        int i = ui.paint.getColor();
        ui.paint.setColor(Color.BLACK);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float f = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float f1 = ui.paint.measureText(String.valueOf(s.charAt(0)));
        float f2 = ui.paint.getTextScaleX();
        int j = s.length();
        canvas.translate(f1, ((float)viewHeight - (f + f2) * (float)j) / 2.0F);
        ui.paint.setTextAlign(Align.CENTER);
        for(int k = 0; k < j; k++)
            canvas.drawText(String.valueOf(s.charAt(k)), 0.0F, (float)k * (f + f2), ui.paint);

        ui.paint.setColor(i);
        ui.paint.setTextAlign(align);
        canvas.restore();
    }

    // a tap switches between Celsius and Fahrenheit
    @Override
    public void onClick(View view)
    {
        // invalidate redraws the whole chart, so the axis range and labels are recomputed in the
        // new unit.
        fahrenheit = !fahrenheit;
        invalidate();
    }

    private int viewWidth;
    private int viewHeight;
    final ChartUi ui;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingTop;
    private int strokeWidth;
    private int lineColor;
    /**
     * Volatile, so a toggle from onClick is seen by the next onDraw.
     */
    private volatile boolean fahrenheit;
	private SimpleDateFormat timeFormat;
	private DashPathEffect dashEffect;
	private float textSize;
}
