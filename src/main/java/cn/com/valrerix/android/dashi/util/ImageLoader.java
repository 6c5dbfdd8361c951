package cn.com.valrerix.android.dashi.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images (medals) in the background: a cached drawable comes back at once, otherwise an
 * ImageLoadThread downloads it into dir/file and the callback gets it on this thread's looper.
 */
public class ImageLoader {
	final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadImage(String url, String dir, String file, ImageCallback callback) {
		SoftReference<Drawable> ref = imageCache.get(url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		new ImageLoadThread(this, url, dir, file, new ImageHandler(this, callback, url)).start();
		return null;
	}

	/** Downloads url into dir + file and returns it as a drawable, or null when that fails. */
	public static Drawable downloadImage(String url, String dir, String file, int type) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				FileUtils.saveStream(dir, file, in);
				in.close();
			} finally {
				conn.disconnect();
			}
			return FileUtils.loadDrawable(dir + file);
		} catch (Exception e) {
			Logger.logError("dashi", e);
			return null;
		}
	}
}
