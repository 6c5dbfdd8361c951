package cn.com.valrerix.android.filemanageractivity.category.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails by uri, kept in memory up to an eighth of the heap; the least recently used go first.
 */
public class BitmapCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache(Context context) {
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	/** Stores the bitmap and returns it (not the value it replaced). */
	public Bitmap put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
		return bitmap;
	}
}
