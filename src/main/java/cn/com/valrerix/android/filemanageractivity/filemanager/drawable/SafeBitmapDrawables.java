/*
 * Creates BitmapDrawables, first through the factory's Resources-taking constructor. If that call
 * throws a VerifyError, a static flag switches this call and every later one to the Bitmap-only
 * constructor.
 */
package cn.com.valrerix.android.filemanageractivity.filemanager.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawables {

	/**
	 * Shared by all calls and only ever cleared, so one VerifyError decides the constructor for
	 * the rest of the process.
	 */
	private static boolean useNative = true;

	public static BitmapDrawable createDrawable(Resources res, Bitmap bitmap)
	{
		BitmapDrawable draw = null;
		if (useNative) {
			try {
				draw = BitmapDrawableFactory.create(res, bitmap);
			} catch (VerifyError e) {
				// Use the Bitmap-only constructor from now on
				useNative = false;
				draw = new BitmapDrawable(bitmap);
			}
		}
		else {
			draw = new BitmapDrawable(bitmap);
		}
		return draw;
	}
}
