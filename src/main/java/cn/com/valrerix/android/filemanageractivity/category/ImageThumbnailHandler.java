/*
 * Redraws the image list or grid on the handler's thread, picking the adapter by the static
 * gridMode. Message 1 also calls activity.restartLoading after the redraw, while 2 only redraws.
 * Every message, handled or not, then reaches Handler.handleMessage.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.adapter.FileListAdapter;

class ImageThumbnailHandler extends Handler {

	final ImageThumbnail_Activity activity;

	ImageThumbnailHandler(ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!ImageThumbnail_Activity.gridMode) {
				((FileListAdapter) activity.listView
						.getAdapter()).notifyDataSetChanged();
			} else {
				((FileListAdapter) activity.gridView
						.getAdapter()).notifyDataSetChanged();
			}
			// restartLoading runs after notifyDataSetChanged, so it follows the new item order;
			// the sort listener sends 1 and the delete listener sends 2.
			activity.restartLoading();
			break;
		case 2:
			if (!ImageThumbnail_Activity.gridMode) {
				((FileListAdapter) activity.listView
						.getAdapter()).notifyDataSetChanged();
			} else {
				((FileListAdapter) activity.gridView
						.getAdapter()).notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
