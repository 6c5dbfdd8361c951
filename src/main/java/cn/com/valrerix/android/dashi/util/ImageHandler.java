/*
 * Passes message.obj, cast to Drawable, to the callback together with the stored key. It runs on
 * this handler's thread, and message.what is ignored.
 */
package cn.com.valrerix.android.dashi.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	ImageHandler(ImageLoader loader, ImageCallback callback, String key) {
		this.loader = loader;
		this.callback = callback;
		this.key = key;
	}

	public void handleMessage(Message message) {
		callback.onImageLoaded((Drawable) message.obj, key);
	}

	final ImageLoader loader;
	final ImageCallback callback;
	final String key;
}
