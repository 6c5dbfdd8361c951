/*
 * Full-screen view for a screen colour test: each tap advances through white, red, green, blue and
 * black, and a tap on black finishes the activity.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 屏幕色彩陪检
 *
 */
public class ScreenColorView extends View implements View.OnClickListener {
    final ScreenDetectActivity activity;
    private int colorIndex = 0;
    private int[] colors = new int[] { Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.BLACK };

    public ScreenColorView(ScreenDetectActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setOnClickListener(this);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawColor(colors[colorIndex]);
        canvas.save();
        super.onDraw(canvas);
    }

    /**
     * colorIndex never passes the last index, so the tap on black calls finish instead of
     * advancing.
     */
    public void onClick(View view) {
        if (colorIndex < colors.length - 1) {
            colorIndex++;
        }else{
            activity.finish();
        }
        invalidate();
    }

}
