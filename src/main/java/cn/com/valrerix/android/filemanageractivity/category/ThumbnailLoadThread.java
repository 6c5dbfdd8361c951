/*
 * A background thread that gives icons to a range of image items owned by the thumbnail activity.
 * For each item it first tries the loader's cached drawable and otherwise builds one with
 * getThumbnail and stores it in the loader's map. After each item it posts message 2 to the
 * activity's handler so the UI can refresh. It stops early once the activity's static scrolling
 * flag is set.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Process;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.lang.ref.SoftReference;

class ThumbnailLoadThread extends Thread {
	final ImageThumbnail_Activity owner;
	int startIndex;
	int endIndex;

	public ThumbnailLoadThread(ImageThumbnail_Activity outerActivity, int startIndex, int endIndex) {
		super();
		this.owner = outerActivity;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		FileItem item;
		// The range is inclusive: startIndex 3 and endIndex 5 load items 3, 4 and 5. The scrolling
		// flag is checked again before each item, so a scroll that starts partway through skips
		// the rest of the range.
		for (int i = startIndex; i <= endIndex && !ImageThumbnail_Activity.isScrolling; i++) {
			item = (FileItem) owner.items.get(i);
			Drawable drawable = owner.thumbnailLoader.getDrawable(item.getPath());
			if (drawable == null) {
				drawable = owner.getThumbnail(item.getPath());
				// Wrapping the drawable in a SoftReference lets the garbage collector reclaim it
				// under memory pressure, and the cache then misses on the next lookup.
				owner.thumbnailLoader.getDrawables().put(item.getPath(), new SoftReference<Drawable>(drawable));
			}
			item.setIcon(drawable);
			Message msg = owner.handler.obtainMessage(2);
			owner.handler.sendMessage(msg);
		}

	}
}
