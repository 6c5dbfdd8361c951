/*
 * Turns image files and drawables into small bitmaps: loadBitmap decodes a file with subsampling,
 * createThumbnail then scales the result so its longer side is at most 96 pixels, and
 * drawableToBitmap draws any drawable into a bitmap.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for the thumbnail screens. A null input gives a null result.
 */
public class ThumbnailUtil {
	private static final int THUMBNAIL_SIZE = 96;

	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, float scale) {
		if (bitmap == null)
			return null;
		// Each side is rounded and kept at 1 or more, since a zero size cannot be created; e.g.
		// 200x3 at scale 0.1 gives 20x1.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// A drawable with no intrinsic size reports -1, which becomes a 1x1 bitmap here.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Decodes the file at reduced size, or returns null when it is not an image. */
	public static Bitmap loadBitmap(String path) {
		if (path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions; a file that cannot be decoded leaves them at
		// zero or below, which the next check treats as not an image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		// E.g. 1000x600 gives 1000/96 = 10; a longer side under 192 pixels gives 1, a full decode.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap createThumbnail(Context context, String path) {
		Bitmap bitmap = loadBitmap(path);
		if (bitmap == null)
			return null;
		// Subsampling is coarse, so the result is scaled again: a decoded longer side of 125 gives
		// 96/125 = 0.768, while one at or under 96 is returned as decoded.
		float scale = (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return scale < 1f ? scaleBitmap(context, bitmap, scale) : bitmap;
	}

	/** The folder part of a file path, as shown beside the full path. */
	public static String formatPath(String path) {
		int slash = path.lastIndexOf('/');
		// "/sdcard/a.txt" gives "/sdcard"; a path with no slash, or only a leading one, comes back
		// whole.
		return slash > 0 ? path.substring(0, slash) : path;
	}
}
