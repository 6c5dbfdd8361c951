/*
 * Single callback taking a loaded Drawable and its url; MedalLoadCallback implements it for
 * loadMedal.
 */
package cn.com.valrerix.android.dashi.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public abstract void onImageLoaded(Drawable drawable,
			String url);
}
