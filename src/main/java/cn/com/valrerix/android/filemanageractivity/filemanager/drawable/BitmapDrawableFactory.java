/*
 * Builds a BitmapDrawable with the constructor that takes both Resources and a Bitmap, kept in a
 * class and method of its own.
 */
package cn.com.valrerix.android.filemanageractivity.filemanager.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawableFactory {

	public static BitmapDrawable create(Resources res, Bitmap bitmap) {
		return new BitmapDrawable(res, bitmap);
	}
}
