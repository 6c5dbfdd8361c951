/*
 * Draws the activity's battery temperature history as a line chart. onDraw sorts the shared
 * records list by time, draws a grey frame, axis titles, a value scale and dashed grid lines, then
 * hands the curve to drawTemperatureCurve. The curve is drawn with a translucent fill beneath it
 * and HH:mm labels at some points. All drawing goes through the single paint held by ChartUi, so
 * the helpers save and restore the paint attributes they change. A tap toggles between Celsius and
 * Fahrenheit and redraws.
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

class TemperatureChartView extends View
    implements android.view.View.OnClickListener
{

    public TemperatureChartView(ChartUi chartui, Context context)
    {
        super(context);
        ui = chartui;
        // Margins are given in dp and converted to pixels. paddingTop also serves as the right
        // margin in onDraw.
        paddingLeft = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 35F);
        paddingBottom = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 15F);
        paddingTop = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 10F);
        strokeWidth = cn.com.valrerix.android.util.DisplayUtils.dpToPx(ui.activity.activity, 1.0F);
        lineColor = 0xffff0000;
        timeFormat = new SimpleDateFormat("HH:mm");
        // One-pixel dash, one-pixel gap, used for the grid lines.
        dashEffect = new DashPathEffect(new float[] {
            1.0F, 1.0F, 1.0F, 1.0F
        }, 0.0F);
        textSize = getResources().getDimension(R.dimen.battery_chart_label_size);
        // The view listens to its own clicks, which drives onClick.
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Sorts the activity's list in place, so the curve's path runs left to right in time and
        // index 0 is the earliest record.
        Collections.sort(ui.activity.records, ui.comparator);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The right edge uses paddingTop as its margin, matching plotWidth below.
        Rect rect = new Rect(paddingLeft, paddingTop, viewWidth - paddingTop, viewHeight - paddingBottom);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setColor(0xc0c0c0c0);
        // Stroke and fill use the same light grey, so the frame and its interior form one solid
        // block.
        canvas.drawRect(rect, ui.paint);
        ui.paint.setStyle(Style.FILL);
        canvas.drawRect(rect, ui.paint);
        String timeAxisTitle = ui.activity.getString(R.string.battery_time_axis);
        android.graphics.Paint.FontMetrics fontmetrics = ui.paint.getFontMetrics();
        float textHeight = (float)Math.ceil(fontmetrics.descent - fontmetrics.ascent);
        float labelWidth = ui.paint.measureText(timeAxisTitle);
        ui.paint.setColor(Color.BLACK);
        // The time-axis title is centred under the plot, with its baseline one text height below
        // the plot's bottom edge.
        canvas.drawText(timeAxisTitle, (float)paddingLeft + ((float)(viewWidth - paddingLeft - paddingTop) - labelWidth) / 2.0F, (float)(viewHeight - paddingBottom) + textHeight, ui.paint);
        drawVerticalText(canvas, ui.activity.getString(R.string.battery_temperature_axis));
        ui.paint.setColor(Color.GRAY);
        int plotWidth = viewWidth - paddingTop - paddingLeft;
        int plotHeight = viewHeight - paddingTop - paddingBottom;
        // The rounded bounds depend on the current unit, so toggling the unit rescales the axis.
        int axisMax = ui.activity.roundedMaxScale(ui.activity.records, fahrenheit);
        int axisMin = ui.activity.roundedMinScale(ui.activity.records, fahrenheit);
        int step = ui.activity.roundUnit(axisMax - axisMin);
        // Example: max 45, min 25 and step 5 give (45 − 25) / 5 + 1 = 5 rows, each plotHeight / 5
        // high.
        int rows = (axisMax - axisMin) / step + 1;
        float rowHeight = (float)plotHeight / (float)rows;
        canvas.save();
        android.graphics.Paint.Align align = ui.paint.getTextAlign();
        ui.paint.setTextAlign(Align.RIGHT);
        canvas.translate(paddingLeft, paddingTop);
        // The unit symbol is right-aligned on the frame's top-left corner, with its baseline on
        // the frame's top edge.
        canvas.drawText(fahrenheit ? "\260F" : "\260C", 0.0F, 0.0F, ui.paint);
        // Label n sits on row line n, so axisMax is one row below the top and axisMin lands on the
        // bottom at plotHeight. Adding textHeight / 4 lowers each label to centre it on its line.
        for(int row = 1; row < rows + 1; row++)
        {
            canvas.drawText(String.valueOf(axisMax - ((row - 1) * step)), 0.0F, rowHeight * row + textHeight / 4F, ui.paint);
        }
        canvas.restore();
        ui.paint.setTextAlign(align);
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        ui.paint.setColor(0xffffffff);
        ui.paint.setPathEffect(dashEffect);
        // Draws rows − 1 dashed lines at the interior row boundaries. The line at rows × rowHeight
        // would coincide with the frame's bottom.
        for(int line = 1; line < rows; line++)
        {
            Path path = new Path();
            float lineY = line * rowHeight;
            path.moveTo(0.0F, lineY);
            path.lineTo(plotWidth, lineY);
            canvas.drawLine(0.0F, lineY, plotWidth, lineY, ui.paint);
        }

        // Clears the dash so later strokes on the shared paint are solid.
        ui.paint.setPathEffect(null);
        canvas.restore();
        // With no records, only the frame, titles, scale and grid appear.
        if(ui.activity.records != null && ui.activity.records.size() > 0)
        {
            LogUtil.log(ui.activity.tag, (new StringBuilder("drawTemperatures-----------------------------------------------")).toString());
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u6E29\u5EA6\u662F   ")).append(axisMax).append("  \u6700\u4F4E\u6E29\u5EA6\u662F    ").append(axisMin).append("  \u6570\u76EE\u662F  ").append(rows).toString());
            drawTemperatureCurve(canvas, plotWidth, plotHeight, rowHeight, textHeight, axisMin, step);
        }
    }

    /**
     * Plots one point per record. The canvas origin is moved to the plot's bottom-left, so higher
     * temperatures give more negative y. The clip is the full-width band between the top and
     * bottom padding.
     */
    void drawTemperatureCurve(Canvas canvas, int plotWidth, int plotHeight, float rowHeight, float textHeight, int axisMin, int step)
    {
        canvas.save();
        Rect rect = new Rect(0, paddingTop, viewWidth, viewHeight - paddingBottom);
        canvas.clipRect(rect);
        canvas.translate(paddingLeft, viewHeight - paddingBottom);
        long maxTime = ui.activity.maxTime(ui.activity.records);
        long minTime = ui.activity.minTime(ui.activity.records);
        int count;
        int first = 0;
        count = ui.activity.records.size();
        LogUtil.log(ui.activity.tag, (new StringBuilder("\u6700\u5927\u65F6\u95F4\u662F   ")).append(maxTime).append("  \u6700\u65E9\u65F6\u95F4\u662F    ").append(minTime).append("  \u6570\u76EE\u662F  ").append(count).toString());
        // The paint state read here is put back at the end so onDraw's later use of the paint is
        // unaffected.
        float savedStrokeWidth = ui.paint.getStrokeWidth();
        int savedAlpha = ui.paint.getAlpha();
        int savedColor = ui.paint.getColor();
        android.graphics.Paint.Style style = ui.paint.getStyle();
        ui.paint.setColor(lineColor);
        ui.paint.setStyle(Style.STROKE);
        ui.paint.setStrokeWidth(strokeWidth);
        Path curve = new Path();
        Path area = new Path();
        // The fill outline starts at the bottom-left corner.
        area.moveTo(0.0F, 0.0F);
        float savedTextSize = ui.paint.getTextSize();
        // Two thirds of a sample time label's width, passed to filterPoints along with the time
        // span and plot width.
        float minDistance = (ui.paint.measureText("11:50") * 2.0F) / 3F;
        ArrayList filtered = ui.activity.filterPoints(ui.activity.records, maxTime - minTime, plotWidth, minDistance);
        // Puts back the text size read before filterPoints.
        ui.paint.setTextSize(savedTextSize);
        int index = first;
        while(index < count)
        {
            BatteryRecord batteryrecord = (BatteryRecord)ui.activity.records.get(index);
            float rawY;
            // Uses the same unit as the axis. Example: 35 with axisMin 25, rowHeight 40, step 5
            // gives -80.
            if(fahrenheit)
                rawY = 0 - ((batteryrecord.fahrenheit - axisMin) * rowHeight);
            else
                rawY = 0 - ((batteryrecord.celsius - axisMin) * rowHeight);
            float y;
            // Dividing by step converts degrees into rows. A reading equal to axisMin lands on y =
            // 0, the bottom edge.
            y = rawY / (float)step;
            LogUtil.log(ui.activity.tag, (new StringBuilder("\u5F53\u524D\u6E29\u5EA6\u662F   ")).append(batteryrecord.celsius).toString());
            // A single record has no time span, so it is drawn as a flat line across the full
            // width instead of dividing by zero.
            if(count == 1)
            {
                curve.moveTo(0.0F, y);
                curve.lineTo(plotWidth, y);
                area.lineTo(0.0F, y);
                area.lineTo(plotWidth, y);
            } else
            {
                // Example: minTime 1000, maxTime 5000, record time 3000 and plotWidth 400 give x =
                // 400 × 0.5 = 200.
                float x = plotWidth * (float)((double)((float)(batteryrecord.time - minTime) / (float)(maxTime - minTime)));
                // The first record starts the curve at x = 0, which after sorting is also its
                // computed x.
                if(index == 0)
                {
                    curve.moveTo(0.0F, y);
                    area.lineTo(0.0F, y);
                } else
                {
                    curve.lineTo(x, y);
                    area.lineTo(x, y);
                    // Only inner points not returned by filterPoints get a time label.
                    if(index != count - 1 && !filtered.contains(batteryrecord))
                        drawLabel(canvas, timeFormat.format(new Date(batteryrecord.time)), x, y - textHeight / 4F, lineColor);
                }
            }
            index++;
        }
        // Closes the fill back down to the bottom edge at the right side. Filling the path joins
        // it back to the start.
        area.lineTo(plotWidth, 0.0F);
        canvas.drawPath(curve, ui.paint);
        ui.paint.setStrokeWidth(savedStrokeWidth);
        ui.paint.setStyle(Style.FILL);
        // Alpha 65 out of 255 keeps the area under the curve faint. It is set after the colour,
        // which would otherwise reset it.
        ui.paint.setAlpha(65);
        canvas.drawPath(area, ui.paint);
        ui.paint.setAlpha(savedAlpha);
        ui.paint.setStyle(style);
        ui.paint.setStrokeWidth(savedStrokeWidth);
        ui.paint.setColor(savedColor);
        canvas.restore();
    }

    /**
     * Draws text centred at (x, y) in the given colour at the view's label text size, then
     * restores the shared paint.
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
     * Writes text one character per row, with each row textHeight + textScaleX apart. The block is
     * centred on the full view height and moved right by the width of the first character.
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
        // Example: viewHeight 300, textHeight 20, scale 1 and 4 characters give a top offset of
        // (300 − 84) / 2 = 108.
        canvas.translate(charWidth, ((float)viewHeight - (textHeight + textScaleX) * (float)length) / 2.0F);
        ui.paint.setTextAlign(Align.CENTER);
        for(int index = 0; index < length; index++)
            canvas.drawText(String.valueOf(text.charAt(index)), 0.0F, (float)index * (textHeight + textScaleX), ui.paint);

        ui.paint.setColor(savedColor);
        ui.paint.setTextAlign(align);
        canvas.restore();
    }

    // a tap switches between Celsius and Fahrenheit
    @Override
    public void onClick(View view)
    {
        fahrenheit = !fahrenheit;
        invalidate();
    }

    /**
     * Set in onDraw and read by the curve and vertical-text helpers, so those helpers depend on
     * onDraw having run first.
     */
    private int viewWidth;
    private int viewHeight;
    final ChartUi ui;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingTop;
    private int strokeWidth;
    private int lineColor;
    /**
     * Selects the unit for the axis bounds, the symbol and the curve. Only onClick changes it.
     */
    private volatile boolean fahrenheit;
	private SimpleDateFormat timeFormat;
	private DashPathEffect dashEffect;
	private float textSize;
}
