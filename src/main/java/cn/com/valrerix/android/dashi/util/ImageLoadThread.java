/*
 * Downloads one image on a background thread and caches it in the loader's imageCache under its
 * URL as a SoftReference. It then sends the result to the given handler as message what 0 with the
 * drawable as obj.
 */
package cn.com.valrerix.android.dashi.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
	ImageLoadThread(ImageLoader loader, String url, String folder, String cacheName, Handler handler) {
		this.loader = loader;
		cacheKey = url;
		this.filePath = folder;
		this.fileName = cacheName;
		this.handler = handler;
	}

	public void run() {
		// The background priority keeps downloads below the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		Drawable drawable = ImageLoader.downloadImage(cacheKey, filePath, fileName, 1);
		if (drawable != null) { 
			loader.imageCache.put(cacheKey, new SoftReference(drawable)); 
		} 
		// The message is sent even when the download returned null, so the receiver still runs and
		// gets null.
		Message message = handler.obtainMessage(0, drawable); 
		handler.sendMessage(message); 
	}

	final ImageLoader loader;
	final String cacheKey;
	final String filePath;
	final String fileName;
	final Handler handler;

}
