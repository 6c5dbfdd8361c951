/*
 * TextView that draws a progress bar behind its text: a rounded fill whose width follows progress
 * as a percentage, inside a gray rounded border, both inset by the view padding. setProgress
 * stores the value and invalidates. onDraw calls the superclass last, so the text lands on top of
 * the bar.
 */
package cn.com.valrerix.android.wifimanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView {
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private int progress;
    private static final int progressColor = Color.argb(200, 0x7e, 0xae, 0);
    public ProgressTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2.f);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 枠を描画
        final float padding_left = getPaddingLeft();
        final float padding_top = getPaddingTop();
        final float padding_right = getPaddingRight();
        final float padding_bottom = getPaddingBottom();
        final float w = getWidth();
        final float h = getHeight();
        final RectF prog = new RectF(padding_left, padding_top, w - padding_right, h - padding_bottom);
        final RectF rect = new RectF(prog);

        // Fill width scales the inner width by progress / 100, so an inner width of 200 px at
        // progress 40 gives an 80 px fill.
        float rateofCompletion = (prog.right - prog.left) * progress / 100.0f;
        prog.right = padding_left + rateofCompletion;
        canvas.drawRoundRect(prog, 5, 5, fillPaint);
        canvas.drawRoundRect(rect, 5, 5, borderPaint);
        super.onDraw(canvas);
    }

    public void setProgress(int i) {
        // Negative values are ignored and keep the previous progress.
        if (i >= 0) {
            progress = i;
            invalidate();
        }
    }
}
