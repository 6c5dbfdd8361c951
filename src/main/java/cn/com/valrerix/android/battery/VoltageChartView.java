/*
 * Draws the activity's battery voltage history as a green line chart in millivolts. onDraw sorts
 * the shared records list by time and draws the grey frame, the axis titles, a value scale from
 * the activity's rounded voltage bounds, and dashed grid lines. It then calls drawVoltageCurve,
 * which plots every record with a translucent fill underneath and HH:mm labels at some inner
 * points. All drawing uses the controller's one shared paint, so each helper restores the
 * attributes it changes.
 */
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

class VoltageChartView extends View
{

    public VoltageChartView(VoltageChartController voltagechartcontroller, Context context)
    {
        super(context);
        ui = voltagechartcontroller;
        // The left margin is 40 dp, wider than the other margins, to leave room for four-digit
        // millivolt labels.
        paddingLeft = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 40F);
        paddingTop = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 10F);
        paddingBottom = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 15F);
        strokeWidth = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 1.0F);
        // Opaque green, used for both the curve and its time labels.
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
        // Sorts the activity's list in place, so index 0 is the earliest record and the path
        // advances left to right.
        Collections.sort(ui.activity.records, ui.comparator);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The right margin reuses paddingTop, matching plotWidth below.
        Rect rect = new Rect(paddingLeft, paddingTop, viewWidth - paddingTop, viewHeight - paddingBottom);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setColor(0xc0c0c0c0);
        // Stroke then fill in the same light grey gives one solid frame behind the grid.
        canvas.drawRect(rect, ui.paint);
        ui.paint.setStyle(Style.FILL);
        canvas.drawRect(rect, ui.paint);
        String timeAxisTitle = ui.activity.getString(R.string.battery_time_axis);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float textHeight = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float labelWidth = ui.paint.measureText(timeAxisTitle);
        ui.paint.setColor(Color.BLACK);
        // Centres the time-axis title under the plot, with its baseline one text height below the
        // plot bottom.
        canvas.drawText(timeAxisTitle, (float)paddingLeft + ((float)(viewWidth - paddingLeft - paddingTop) - labelWidth) / 2.0F, (float)(viewHeight - paddingBottom) + textHeight, ui.paint);
        // The vertical title depends on viewHeight, which was just updated above.
        drawVerticalText(canvas, ui.activity.getString(R.string.battery_voltage_axis));
        ui.paint.setColor(Color.GRAY);
        int plotWidth = viewWidth - paddingTop - paddingLeft;
        int plotHeight = viewHeight - paddingTop - paddingBottom;
        // These bounds come from the activity's rounding helpers, so the scale does not depend on
        // the view's size.
        int axisMax = ui.activity.roundedMaxHeight(ui.activity.records);
        int axisMin = ui.activity.roundedMinHeight(ui.activity.records);
        // Example: if max is 4200, min 3700 and roundUnit gives 100, there are 6 rows, each
        // plotHeight/6 pixels high.
        int step = ui.activity.roundUnit(axisMax - axisMin);
        // number of horizontal grid rows
        int rows = (axisMax - axisMin) / step + 1;
        // Dividing by rows instead of rows − 1 leaves one empty row above the top label.
        float rowHeight = (float)plotHeight / (float)rows ;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        ui.paint.setTextAlign(Align.RIGHT);
        canvas.translate(paddingLeft, paddingTop);
        // The unit is right-aligned at the frame's top-left corner, with its baseline on the frame
        // top.
        canvas.drawText("mV", 0.0F, 0.0F, ui.paint);
        // Label n sits on row line n, so the top label (max) is one row below the frame top. The
        // last label (min) lands on the bottom edge at plotHeight. Adding textHeight/4 drops the
        // text about a quarter line so it centres on the line.
        for(int row = 1; row < rows + 1; row++){
        	String text;
        	int value;
            value = axisMax - (row - 1) * step;
            text = String.valueOf(value);
            canvas.drawText(text, 0.0F, rowHeight * row + textHeight / 4F, ui.paint);
        }

        canvas.restore();
        ui.paint.setTextAlign(align);
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        ui.paint.setColor(0xffffffff);
        ui.paint.setPathEffect(dashEffect);
        // Draws rows − 1 dashed interior lines. The bottom boundary is already the frame's edge.
        for(int line = 1; line < rows; line++)
        {
            Path path = new Path();
            float lineY = line * rowHeight;
            path.moveTo(0.0F, lineY);
            path.lineTo(plotWidth, lineY);
            canvas.drawLine(0.0F, lineY, plotWidth, lineY, ui.paint);
        }

        canvas.restore();
        // Clears the dash so the curve and later frames draw solid lines.
        ui.paint.setPathEffect(null);
        // Without records, only the empty frame, scale and grid are shown.
        if(ui.activity.records != null && ui.activity.records.size() > 0)
        {
            LogUtil.log(ui.activity.tag, "drawVoltages-----------------------------");
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u7535\u538B\u662F   ")).append(axisMax).append("  \u6700\u4F4E\u7535\u538B\u662F    ").append(axisMin).append("  \u6570\u76EE\u662F  ").append(rows).append("  \u5355\u4F4DY\u7684\u957F\u5EA6\u662F  ").append(step).toString());
            drawVoltageCurve(canvas, plotWidth, plotHeight, rowHeight, textHeight, axisMin, step);
        }
    }

    /**
     * Same arguments as the temperature curve: width, height, row height, text height, axis minimum
     * and value per row.
     */
    void drawVoltageCurve(Canvas canvas, int plotWidth, int plotHeight, float rowHeight, float textHeight, int axisMin, int step)
    {
        // The clip spans the full width between the top and bottom padding, and the origin moves
        // to the plot's bottom-left, so higher voltages have more negative y.
        canvas.save();
        Rect rect = new Rect(0, paddingTop, viewWidth, viewHeight - paddingBottom);
        canvas.clipRect(rect);
        canvas.translate(paddingLeft, viewHeight - paddingBottom);
        long maxTime = ui.activity.maxTime(ui.activity.records);
        long minTime = ui.activity.minTime(ui.activity.records);
        int count = ui.activity.records.size();
        LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u65F6\u95F4\u662F   ")).append(maxTime).append("  \u6700\u65E9\u65F6\u95F4\u662F    ").append(minTime).append("  \u6570\u76EE\u662F  ").append(count).toString());
        // Saves the shared paint's stroke, alpha, colour and style so they can be restored after
        // the curve is drawn.
        float savedStrokeWidth = ui.paint.getStrokeWidth();
        int savedAlpha = ui.paint.getAlpha();
        int savedColor = ui.paint.getColor();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        ui.paint.setColor(lineColor);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setStrokeWidth(strokeWidth);
        Path curve = new Path();
        Path area = new Path();
        // The fill outline starts on the bottom edge, follows the curve, and is closed back to the
        // bottom at x = plotWidth.
        area.moveTo(0.0F, 0.0F);
        float savedTextSize = ui.paint.getTextSize();
        // Two thirds of the width of a sample "HH:mm" label, measured at the current text size,
        // handed to filterPoints with the time span and plot width.
        float minDistance = (ui.paint.measureText("11:50") * 2.0F) / 3F;
        ArrayList filtered = ui.activity.filterPoints(ui.activity.records, maxTime - minTime, plotWidth, minDistance);
        // Puts back the text size read before filterPoints.
        ui.paint.setTextSize(savedTextSize);
        int index = 0;
        while(index < count)
        {
            BatteryRecord batteryrecord = (BatteryRecord)ui.activity.records.get(index);
        	// Example: voltage 4000, axisMin 3700, rowHeight 50, step 100 gives -150, i.e. 150 px
        	// above the bottom.
        	float y = 0 - ((batteryrecord.voltage - axisMin) * rowHeight);
            // Dividing by step converts millivolts into rows. A reading equal to axisMin lies on y
            // = 0.
            y /= step;
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u5F53\u524D\u7535\u538B\u662F   ")).append(batteryrecord.voltage).toString());
            // With one record the time span is zero, so a flat line spans the plot instead of
            // dividing by zero.
            if(count == 1)
            {
                curve.moveTo(0.0F, y);
                curve.lineTo(plotWidth, y);
                LogUtil.log(ui.activity.tag, (new StringBuilder(" path.lineTo( ")).append(plotWidth).append(",").append(y).append(" );").toString());
                area.lineTo(0.0F, y);
                area.lineTo(plotWidth, y);
            } else
            {
                // Example: minTime 0, maxTime 8000, record time 2000 and plotWidth 600 give x =
                // 600 × 0.25 = 150.
                float x = plotWidth * ((float)(batteryrecord.time - minTime) / (float)(maxTime - minTime));
                // After sorting, the first record's x is 0, so the curve starts at the left edge.
                if(index == 0)
                {
                    curve.moveTo(0.0F, y);
                    area.lineTo(0.0F, y);
                } else
                {
                    curve.lineTo(x, y);
                    area.lineTo(x, y);
                    // Time labels go on inner points only. The first and last points and records
                    // returned by filterPoints get none. The label is raised a quarter text height
                    // above the point.
                    if(index != count - 1 && !filtered.contains(batteryrecord))
                        drawLabel(canvas, timeFormat.format(new Date(batteryrecord.time)), x, y - textHeight / 4F, lineColor);
                }
            }
            index++;
        }
        // Drops the fill outline to the bottom at the right edge so the area under the curve can
        // be filled.
        area.lineTo(plotWidth, 0.0F);
        canvas.drawPath(curve, ui.paint);
        ui.paint.setStrokeWidth(savedStrokeWidth);
        ui.paint.setStyle(Style.FILL);
        // Alpha 65 of 255 makes the fill faint. It is set after the colour, since setting the
        // colour replaces the alpha.
        ui.paint.setAlpha(65);
        canvas.drawPath(area, ui.paint);
        ui.paint.setAlpha(savedAlpha);
        ui.paint.setStyle(style);
        ui.paint.setStrokeWidth(savedStrokeWidth);
        ui.paint.setColor(savedColor);
        canvas.restore();
    }

 
    /**
     * Draws text centred at (x, y) in the given colour at the view's label size, restoring colour,
     * alignment, style and size afterwards.
     */
    private void drawLabel(Canvas canvas, String text, float x, float y, int color)
    {
        canvas.save();
        int savedColor = ui.paint.getColor();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        float savedTextSize = ui.paint.getTextSize();
        ui.paint.setStyle(Style.FILL);
        ui.paint.setColor(color);
        ui.paint.setTextAlign(Align.CENTER);
        ui.paint.setTextSize(textSize);
        canvas.drawText(text, x, y, ui.paint);
        ui.paint.setColor(savedColor);
        ui.paint.setTextAlign(align);
        ui.paint.setStyle(style);
        ui.paint.setTextSize(savedTextSize);
        canvas.restore();
    }

    /**
     * Draws text one character per line down the left side, with the block centred on the whole
     * view height. Null or empty text draws nothing.
     */
    void drawVerticalText(Canvas canvas, String text)
    {
        if(text == null || "".equals(text))
            return;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        int savedColor = ui.paint.getColor();
        ui.paint.setColor(Color.BLACK);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float textHeight = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float charWidth = ui.paint.measureText(String.valueOf(text.charAt(0)));
        float textScaleX = ui.paint.getTextScaleX();
        int length = text.length();
        // Example: viewHeight 300, textHeight 20, scale 1 and 2 characters give a top offset of
        // (300 − 42) / 2 = 129.
        canvas.translate(charWidth, ((float)viewHeight - (textHeight + textScaleX) * (float)length) / 2.0F);
        ui.paint.setTextAlign(Align.CENTER);
        for(int index = 0; index < length; index++)
            canvas.drawText(String.valueOf(text.charAt(index)), 0.0F, (float)index * (textHeight + textScaleX), ui.paint);

        ui.paint.setColor(savedColor);
        ui.paint.setTextAlign(align);
        canvas.restore();
    }

    /**
     * Refreshed at the start of every onDraw and read by the curve and vertical-text helpers
     * afterwards.
     */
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
