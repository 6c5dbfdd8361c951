/*
 * Plots Wi-Fi scan results as a channel chart: onDraw paints a framed plot area, axis titles,
 * channel numbers 1 to 14, signal labels -30 to -90 and dotted grid lines, then drawNetworks adds
 * one filled arch per network, centred on its channel and as tall as its signal. All painting goes
 * through the shared Paint on holder. onDraw stores width and height in fields that drawNetworks
 * and drawVerticalText read. paddingLeft serves as both the left and the bottom margin, paddingTop
 * as both the top and the right.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.view.View;

import cn.com.valrerix.android.util.DisplayUtils;

class WifiChartView extends View {
    private int paddingLeft;
    private int paddingTop;
    private int width;
    private int height;
    /**
     * The x axis has 17 equal slots; channel n is centred at n + 1 slots, leaving room for arches
     * that spread two slots each way.
     */
    private int channelCount = 17;
    final WifiChartUi holder;

    public WifiChartView(WifiChartUi holder, Context context) {
        super(context);
        this.holder = holder;
        paddingLeft = DisplayUtils.dpToPx(holder.activity.activity, 40);
        paddingTop = DisplayUtils.dpToPx(holder.activity.activity, 10);
    }


    private void drawNetworks(Canvas c) {
        c.save();

        Rect inner = new Rect(0, paddingTop, width, height - paddingLeft);
        c.clipRect(inner);
       
        // Origin moves to the plot's bottom-left corner, so heights are drawn as negative y.
        c.translate(paddingLeft, height - paddingLeft);
        
        int count = holder.activity.scanResults.size();
        int colorsCount = WifiGraphActivity.chartColors.length;

        int chartWidth = width - paddingTop - paddingLeft;
        int chartHeight = height - paddingTop - paddingLeft;
        float channelWidth = (float)chartWidth / (float)channelCount;
        float pointsDiv = (float)chartHeight / 8;

        FontMetrics fm = holder.paint.getFontMetrics();
        float fontHeight = (float)Math.ceil(fm.descent - fm.ascent);

        for (int i = 0; i < count; i++) {
            ScanResult result = holder.activity.scanResults.get(i);
            // Adding 1 matches onDraw, which puts channel label i at (i + 1) slots.
            int channel = WifiGraphActivity.frequencyToChannel(result.frequency) + 1;
            int signalLevel = result.level;
            // True once i reaches twice the colour count; with 10 colours, networks 10 to 19 reuse
            // colours 0 to 9 and the loop stops at the 21st.
            if(i - colorsCount > (colorsCount-1)){
                break;
            }
            int color = WifiGraphActivity.chartColors[i > (colorsCount-1) ? i - colorsCount : i];
            // One grid step stands for 10 dBm above -100, matching the vertical labels: -30 dBm
            // gives 7 steps, -65 gives 3.5, -100 gives 0.
            float pointHeight = ((signalLevel + 100) * pointsDiv / 10f);
            // The arch spans two slots either side of the channel centre.
            drawSignalCurve(c, (channel-2) * channelWidth, pointHeight, (channel+2) * channelWidth, 0, color);
            drawCenteredText(c, result.SSID, channel * channelWidth, -pointHeight-(fontHeight/4), color);
        }

        c.restore();
    }

    /**
     * Draws a half sine arch from (x0, 0) to (x1, 0) peaking at height y0, outlined and then
     * filled at alpha 65, and puts back the Paint's colour, style, alpha and stroke width.
     */
    void drawSignalCurve(Canvas canvas, float x0, float y0, float x1, float y1, int color) {
        canvas.save();
        float oldStrokeWidth = holder.paint.getStrokeWidth();
        int alpha = holder.paint.getAlpha();
        int oldColor = holder.paint.getColor();
        Paint.Style oldStyle = holder.paint.getStyle();
        holder.paint.setColor(color);
        holder.paint.setStyle(Paint.Style.STROKE);
        holder.paint.setStrokeWidth(holder.activity.pixelScale);
        Path p = new Path();
        p.moveTo(x0, 0);
        // One point per pixel; a step landing exactly on x1 ends the loop, and one landing exactly
        // on x1 + 1 is pulled back to x1, so in those cases the path ends on the baseline.
        for (float i = x0; i <= x1+1; i = (i == x1) ? x1 + 2 : i + 1) {
          if (i == x1+1)  i = x1;
          // Negated because canvas y grows downward.
          p.lineTo(i, (float) -(y0*Math.sin(Math.PI*(i-x0)/(x1-x0))));
        }
        canvas.drawPath(p, holder.paint);
        holder.paint.setStrokeWidth(oldStrokeWidth);
        holder.paint.setStyle(Paint.Style.FILL);
        holder.paint.setAlpha(65);
        canvas.drawPath(p, holder.paint);
        holder.paint.setAlpha(alpha);
        holder.paint.setStyle(oldStyle);
        holder.paint.setStrokeWidth(oldStrokeWidth);
        holder.paint.setColor(oldColor);
        canvas.restore();
    }

    private void drawCenteredText(Canvas c, String text, float x, float y, int color) {
        c.save();
        int oldColor = holder.paint.getColor();
        Align oldAlign = holder.paint.getTextAlign();
        holder.paint.setStyle(Paint.Style.FILL);
        holder.paint.setColor(color);
        holder.paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, x, y, holder.paint);
        holder.paint.setColor(oldColor);
        holder.paint.setTextAlign(oldAlign);
        c.restore();
    }

    /**
     * Writes the text one character per line, centred as a stack in the view height; each line
     * advances by font height plus text scale X, so font height 20, scale 1 and 4 characters make
     * an 84 px stack starting (height - 84) / 2 down.
     */
    void drawVerticalText(Canvas c, String text) {
        if (text == null || "".equals(text))
            return;
        c.save();
        Align oldAlign = holder.paint.getTextAlign();
        FontMetrics fm = holder.paint.getFontMetrics();
        float fontHeight = (float)Math.ceil(fm.descent - fm.ascent);
        float charWidht = holder.paint.measureText(String.valueOf(text.charAt(0)));
        float pad = holder.paint.getTextScaleX();
        int count = text.length();
        float textHeight = (fontHeight + pad) * count;
        c.translate(charWidht, (height-textHeight) / 2);
        holder.paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float cy = i * (fontHeight + pad);
            c.drawText(String.valueOf(text.charAt(i)), 0, cy, holder.paint);
        }
        holder.paint.setTextAlign(oldAlign);
        c.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        width = getWidth();
        height = getHeight();

        // Plot area; the outline and the fill below both use the same fixed colour.
        Rect inner = new Rect(paddingLeft, paddingTop, width - paddingTop,
                height - paddingLeft);

        holder.paint.setStyle(Paint.Style.STROKE);
        holder.paint.setColor(-1061109568);
        canvas.drawRect(inner, holder.paint);

        holder.paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(inner, holder.paint);
        holder.paint.setColor(Color.GRAY);

        // draw legends
        String text = holder.activity.getString(R.string.signal_chart_ch);
        FontMetrics fm = holder.paint.getFontMetrics();
        float fontHeight = (float)Math.ceil(fm.descent - fm.ascent);
        float fontWidth = holder.paint.measureText(text);
        canvas.drawText(text, (width - fontWidth) / 2, height - paddingLeft / 2 + fontHeight,
                holder.paint);
        text = holder.activity.getString(R.string.signal_strength);
        drawVerticalText(canvas, text);

        // draw horizontal scale.	
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);

        int chartWidth = width - paddingTop - paddingLeft;
        int chartHeight = height - paddingTop - paddingLeft;

        float channelWidth = (float)chartWidth / (float)channelCount;
        Align old = holder.paint.getTextAlign();
        holder.paint.setTextAlign(Paint.Align.CENTER);
        // These are the same x positions that drawNetworks uses for these channels.
        for (int i = 1; i < 15; i++) {
            float cx = (i+1) * channelWidth;
            canvas.drawText(String.valueOf(i), cx , chartHeight+fontHeight, holder.paint);
        }
        canvas.restore();
        holder.paint.setTextAlign(old);
        // draw vertical scale.
        float pointsDiv = (float)chartHeight / (float)8;
        canvas.save();
        float fontWidt = holder.paint.measureText("-30");
        canvas.translate(paddingLeft-fontWidt-2, paddingTop);
        for (int i = 1; i < 8; i++) {
            float cy = i * pointsDiv;
            // Row i reads -30 - 10·(i - 1), so rows 1 to 7 show -30 to -90; the quarter font
            // height lowers each baseline toward its grid line.
            canvas.drawText(String.valueOf(-30 - (i-1) * 10), 0, cy+(fontHeight/4), holder.paint);
        }
        canvas.restore();

        // paint dash effect
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        holder.paint.setColor(Color.WHITE);
        holder.paint.setPathEffect(new DashPathEffect(new float[]{1, 1, 1, 1}, 0)); 
        for (int i = 1; i < 8; i++) {
            float cy = i * pointsDiv;
            Path p = new Path();
            p.moveTo(0, cy);
            p.lineTo(chartWidth, cy);
            canvas.drawLine(0, cy, chartWidth, cy, holder.paint);
        }
        canvas.restore();
        // Cleared so that later drawing with the shared Paint is not dotted.
        holder.paint.setPathEffect(null);

        // paint networks
        if(holder.activity.scanResults != null && holder.activity.scanResults.size() > 0)
            drawNetworks(canvas);
    }
}
