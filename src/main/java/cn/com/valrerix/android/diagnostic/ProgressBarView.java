/*
 * Draws a horizontal bar that is filled to the fraction progress of its width, with a fill colour
 * chosen from that fraction and a mode. The outline and fill heights depend on the screen
 * resolution string from SystemUtils. The progress value is fixed when the view is built.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

public class ProgressBarView extends View {
	private int barRight;
	private int barLeft;
	private int barWidth;

	
	/**
	 * width is the full view width in pixels. The bar keeps a 10-pixel margin on each side, so
	 * barWidth = width - 20.
	 */
	public ProgressBarView(Context context, int  width,float progress, int mode) {
		super(context);
		this.progress = progress;
		this.context = context;
		this.mode = mode;
		barLeft = 10;
		barRight = width - 10;
		barWidth = barRight - barLeft;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// Values above 1 are cut to 1; there is no lower clamp, so a negative progress draws a
		// fill that ends left of its start.
		if (progress > 1) {
			progress = 1;
		}
		Paint progressPaint = new Paint();
		
		progressPaint.setColor(0xFF999999);
		progressPaint.setStyle(Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(1);
		
		if (SystemUtils.getScreenResolution(context).equals("320*480")) {
			canvas.drawRect(barLeft, 10, barRight, 20, progressPaint);

			progressPaint.setColor(getBarColor());
			progressPaint.setStyle(Style.FILL);
			// The fill starts 1 pixel inside the outline. For example, width 300 gives barWidth
			// 280, and progress 0.5 puts the right edge at 151.
			canvas.drawRect(11, 11, barWidth*progress+11, 19, progressPaint);

		} else if (SystemUtils.getScreenResolution(context).equals("240*320")) {
			canvas.drawRect(barLeft, 1, barRight, 7, progressPaint);

			progressPaint.setColor(getBarColor());
			progressPaint.setStyle(Style.FILL);
			canvas.drawRect(11, 2, barWidth*progress+11, 6, progressPaint);

		} else {
			canvas.drawRect(barLeft, 10, barRight, 25, progressPaint);

			progressPaint.setColor(getBarColor());
			progressPaint.setStyle(Style.FILL);
			canvas.drawRect(11, 11, barWidth*progress+11, 24, progressPaint);

		}
		
	}
	
	
	/**
	 * Mode 0 keeps the default 0xFF81B608 only at exactly 1, uses 0xFFFF0000 below 0.64, and uses
	 * 0xFFFE9802 otherwise. Mode 1 keeps the default above 0.5, uses 0xFFFF0000 below 0.2, and
	 * uses 0xFFFE9802 in between. Any other mode keeps the default.
	 */
	private int getBarColor() {
		int color = 0xFF81B608;
		if (mode == 0) {
			if (progress == 1) {
				
			} else if (progress < 0.64) {
				color = 0xFFFF0000;
			} else {
				color = 0xFFFE9802;
			}
		} else if (mode == 1) {
			if (progress > 0.5) {
				
			} else if (progress < 0.2) {
				color = 0xFFFF0000;
			} else {
				color = 0xFFFE9802;
			}
		}
		return color;
	}
	
	private float progress;
	private Context context;
	private int mode;
}
