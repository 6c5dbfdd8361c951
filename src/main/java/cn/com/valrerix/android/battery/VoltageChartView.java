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
 * Voltage-over-time chart. All paint changes go through the controller's shared paint, and each
 * step puts back what it changed.
 */
class VoltageChartView extends View
{

    public VoltageChartView(VoltageChartController voltagechartcontroller, Context context)
    {
        super(context);
        ui = voltagechartcontroller;
        paddingLeft = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 40F);
        paddingTop = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 10F);
        paddingBottom = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 15F);
        strokeWidth = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 1.0F);
        lineColor = 0xff00ff00;
        timeFormat = new SimpleDateFormat("HH:mm");
        dashEffect = new DashPathEffect(new float[] {
            1.0F, 1.0F, 1.0F, 1.0F
        }, 0.0F);
        textSize = getResources().getDimension(R.dimen.battery_chart_label_size);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Sorts the activity's list in place on every draw. The curve relies on ascending time, so
        // index 0 is the earliest sample.
        Collections.sort(ui.activity.records, ui.comparator);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The right margin reuses paddingTop, matching the plot width k2 below.
        Rect rect = new Rect(paddingLeft, paddingTop, viewWidth - paddingTop, viewHeight - paddingBottom);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setColor(0xc0c0c0c0);
        canvas.drawRect(rect, ui.paint);
        ui.paint.setStyle(Style.FILL);
        canvas.drawRect(rect, ui.paint);
        String s = ui.activity.getString(R.string.battery_time_axis);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float f = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float f1 = ui.paint.measureText(s);
        ui.paint.setColor(Color.BLACK);
        // Centres the x-axis title under the plot, with its baseline one text height below the
        // plot's bottom edge.
        canvas.drawText(s, (float)paddingLeft + ((float)(viewWidth - paddingLeft - paddingTop) - f1) / 2.0F, (float)(viewHeight - paddingBottom) + f, ui.paint);
        drawVerticalText(canvas, ui.activity.getString(R.string.battery_voltage_axis));
        ui.paint.setColor(Color.GRAY);
        int k2 = viewWidth - paddingTop - paddingLeft;
        int i3 = viewHeight - paddingTop - paddingBottom;
        int i = ui.activity.roundedMaxHeight(ui.activity.records);
        int l = ui.activity.roundedMinHeight(ui.activity.records);
        // Example: if max is 4200, min 3700 and roundUnit gives 100, there are 6 rows, each i3/6
        // pixels high.
        int j3 = ui.activity.roundUnit(i - l);
        // number of horizontal grid rows
        int j = (i - l) / j3 + 1;
        float f2 = (float)i3 / (float)j ;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        ui.paint.setTextAlign(Align.RIGHT);
        // The origin moves to the plot's top-left corner. Right alignment puts labels just left of
        // the frame.
        canvas.translate(paddingLeft, paddingTop);
        canvas.drawText("mV", 0.0F, 0.0F, ui.paint);
        // Label n sits on row line n, so the top label (max) is one row below the frame top. The
        // last label (min) lands on the bottom edge at i3. Adding f/4 drops the text about a
        // quarter line so it centres on the line.
        for(int j4 = 1; j4 < j + 1; j4++){
        	String text;
        	int i2;
            i2 = i - (j4 - 1) * j3;
            text = String.valueOf(i2);
            canvas.drawText(text, 0.0F, f2 * j4 + f / 4F, ui.paint);
        }

        canvas.restore();
        ui.paint.setTextAlign(align);
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        ui.paint.setColor(0xffffffff);
        ui.paint.setPathEffect(dashEffect);
        // Dashed lines at the inner row boundaries only. The frame already draws the bottom edge.
        for(int k4 = 1; k4 < j; k4++)
        {
            Path path = new Path();
            float f3 = k4 * f2;
            path.moveTo(0.0F, f3);
            path.lineTo(k2, f3);
            canvas.drawLine(0.0F, f3, k2, f3, ui.paint);
        }

        canvas.restore();
        ui.paint.setPathEffect(null);
        // The curve and its logging need at least one record. The axes and grid are drawn either
        // way.
        if(ui.activity.records != null && ui.activity.records.size() > 0)
        {
            LogUtil.log(ui.activity.tag, "drawVoltages-----------------------------");
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u7535\u538B\u662F   ")).append(i).append("  \u6700\u4F4E\u7535\u538B\u662F    ").append(l).append("  \u6570\u76EE\u662F  ").append(j).append("  \u5355\u4F4DY\u7684\u957F\u5EA6\u662F  ").append(j3).toString());
            drawVoltageCurve(canvas, k2, i3, f2, f, l, j3);
        }
    }

    /**
     * i and j are plot width and height, f is the row height and f1 the text height. k is the axis
     * minimum and l the value per row.
     */
    void drawVoltageCurve(Canvas canvas, int i, int j, float f, float f1, int k, int l)
    {
        canvas.save();
        // The clip spans the full width but only the plot's vertical band, so points above or
        // below the axis range are cut off.
        Rect rect = new Rect(0, paddingTop, viewWidth, viewHeight - paddingBottom);
        canvas.clipRect(rect);
        // The origin is the plot's bottom-left corner, so y values are zero or negative going
        // upward.
        canvas.translate(paddingLeft, viewHeight - paddingBottom);
        long maxTime = ui.activity.maxTime(ui.activity.records);
        long minTime = ui.activity.minTime(ui.activity.records);
        int i2 = ui.activity.records.size();
        LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u65F6\u95F4\u662F   ")).append(maxTime).append("  \u6700\u65E9\u65F6\u95F4\u662F    ").append(minTime).append("  \u6570\u76EE\u662F  ").append(i2).toString());
        float f4 = ui.paint.getStrokeWidth();
        int j2 = ui.paint.getAlpha();
        int k2 = ui.paint.getColor();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        ui.paint.setColor(lineColor);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        Path path1 = new Path();
        // The fill outline starts on the bottom edge, follows the curve, and is closed back to the
        // bottom at x = i.
        path1.moveTo(0.0F, 0.0F);
        float f5 = ui.paint.getTextSize();
        // Two thirds of the width of a sample "HH:mm" label, measured at the current text size,
        // handed to filterPoints with the time span and plot width.
        float f6 = (ui.paint.measureText("11:50") * 2.0F) / 3F;
        ArrayList arraylist = ui.activity.filterPoints(ui.activity.records, maxTime - minTime, i, f6);
        // Puts back the text size read before filterPoints.
        ui.paint.setTextSize(f5);
        int k3 = 0;
        while(k3 < i2)
        {
            BatteryRecord batteryrecord = (BatteryRecord)ui.activity.records.get(k3);
        	// Example: voltage 4000, k 3700, f 50, l 100 gives -150, i.e. 150 px above the bottom.
        	float f3 = 0 - ((batteryrecord.voltage - k) * f);
            f3 /= l;
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u5F53\u524D\u7535\u538B\u662F   ")).append(batteryrecord.voltage).toString());
            // One sample has no time span to scale against, so it becomes a flat line across the
            // whole width.
            if(i2 == 1)
            {
                path.moveTo(0.0F, f3);
                path.lineTo(i, f3);
                LogUtil.log(ui.activity.tag, (new StringBuilder(" path.lineTo( ")).append(i).append(",").append(f3).append(" );").toString());
                path1.lineTo(0.0F, f3);
                path1.lineTo(i, f3);
            } else
            {
                // The sample's share of the minTime..maxTime span, scaled to the plot width.
                float f2 = i * ((float)(batteryrecord.time - minTime) / (float)(maxTime - minTime));
                if(k3 == 0)
                {
                    path.moveTo(0.0F, f3);
                    path1.lineTo(0.0F, f3);
                } else
                {
                    path.lineTo(f2, f3);
                    path1.lineTo(f2, f3);
                    // Time labels go on inner points only. The first and last points and records
                    // returned by filterPoints get none. The label is raised a quarter text height
                    // above the point.
                    if(k3 != i2 - 1 && !arraylist.contains(batteryrecord))
                        drawLabel(canvas, timeFormat.format(new Date(batteryrecord.time)), f2, f3 - f1 / 4F, lineColor);
                }
            }
            k3++;
        }
        path1.lineTo(i, 0.0F);
        canvas.drawPath(path, ui.paint);
        ui.paint.setStrokeWidth(f4);
        ui.paint.setStyle(Style.FILL);
        // The area under the curve is filled with the same colour at alpha 65 of 255.
        ui.paint.setAlpha(65);
        canvas.drawPath(path1, ui.paint);
        ui.paint.setAlpha(j2);
        ui.paint.setStyle(style);
        ui.paint.setStrokeWidth(f4);
        ui.paint.setColor(k2);
        canvas.restore();
    }

 
    /**
     * Draws centred text at the label text size. Colour, alignment, style and size are restored on
     * the shared paint afterwards.
     */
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

    /**
     * Draws s one character per line down the left side, with the block centred on the whole view
     * height. Null or empty text draws nothing.
     */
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
        // Each line step is the text height plus textScaleX. Example: 4 chars, height 20, scale 1
        // gives an 84 px block, starting at (viewHeight - 84) / 2.
        canvas.translate(f1, ((float)viewHeight - (f + f2) * (float)j) / 2.0F);
        ui.paint.setTextAlign(Align.CENTER);
        for(int k = 0; k < j; k++)
            canvas.drawText(String.valueOf(s.charAt(k)), 0.0F, (float)k * (f + f2), ui.paint);

        ui.paint.setColor(i);
        ui.paint.setTextAlign(align);
        canvas.restore();
    }

    private int viewWidth;
    private int viewHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingBottom;
    private int strokeWidth;
    private int lineColor;
    final VoltageChartController ui;
    private SimpleDateFormat timeFormat;
    private DashPathEffect dashEffect;
    private float textSize;
}
