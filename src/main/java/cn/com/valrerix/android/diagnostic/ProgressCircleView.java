/*
 * Draws a pie gauge: a grey full disc with a green wedge on top whose sweep comes from the percent
 * given at construction. The disc's bounding box comes from a fixed table keyed on SystemUtils'
 * screen resolution string. Any size not listed gets a default box.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

public class ProgressCircleView extends View {

	/**
	 * The fraction of the circle to fill: 1 fills it, and 0.25 gives a 90 degree wedge.
	 */
	float percent;
	Context context;

	public ProgressCircleView(Context context, float percent) {
		super(context);
		this.percent = percent;
		this.context=context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xff999999);
		paint.setAntiAlias(true);
		RectF rect=null;
		// Each branch calls getScreenResolution again, and the first exact string match wins; for
		// example, "320*480" gives a 60 by 60 box whose top-left is (10, 2).
		if (SystemUtils.getScreenResolution(context).equals("320*480")) {
			rect=new RectF(10, 2, 70, 62);
		}else if (SystemUtils.getScreenResolution(context).equals("240*320")) {
			rect=new RectF(16, 1, 40, 25);
		}else if (SystemUtils.getScreenResolution(context).equals("640*960")) {
			rect=new RectF(20, 5, 130, 115);
		}else if (SystemUtils.getScreenResolution(context).equals("240*400")) {
			rect=new RectF(16, 1, 40, 25);
		}else if (SystemUtils.getScreenResolution(context).equals("600*800")) {
			rect=new RectF(20, 10, 120, 110);
		}else if (SystemUtils.getScreenResolution(context).equals("800*600")) {
			rect=new RectF(43, 3, 143, 103);
		}else if (SystemUtils.getScreenResolution(context).equals("800*480")) {
			rect=new RectF(43, 3, 143, 103);
		}else if (SystemUtils.getScreenResolution(context).equals("1024*768")) {
			rect=new RectF(48, 5, 158, 115);
		}else if (SystemUtils.getScreenResolution(context).equals("768*1024")) {
			rect=new RectF(25, 15, 135, 125);
		}else if (SystemUtils.getScreenResolution(context).equals("600*1024")) {
			rect=new RectF(25, 15, 135, 125);
		}else if (SystemUtils.getScreenResolution(context).equals("768*1280")) {
			rect=new RectF(23, 25, 173, 175);
		}else if (SystemUtils.getScreenResolution(context).equals("800*1280")) {
			rect=new RectF(25, 25, 175, 175);
		}else {
			// Any unlisted resolution lands here and gets a 100 by 100 box at (10, 2).
			rect=new RectF(10, 2, 110, 102);
		}
		canvas.drawArc(rect, 0, 360, true, paint);
		paint.setColor(0xff81b608);
		// The sweep starts at 0 degrees, the right-hand side, and runs clockwise, so percent 0.5
		// paints the lower half over the grey disc.
		canvas.drawArc(rect, 0, 360 * percent, true, paint);
	}
}
