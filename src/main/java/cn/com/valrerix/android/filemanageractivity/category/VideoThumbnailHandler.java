package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.adapter.VideoThumbnailAdapter;

/**
 * Only what 1 is handled: it redraws the list or grid adapter picked by the static isGridMode.
 * Every message then reaches the base handler.
 */
class VideoThumbnailHandler extends Handler {

	final VideoThumbnail_Activity activity;

	VideoThumbnailHandler(VideoThumbnail_Activity videoThumbnail) {
		activity = videoThumbnail;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!VideoThumbnail_Activity.isGridMode) {
				VideoThumbnailAdapter adapter = (VideoThumbnailAdapter) activity
						.listView.getAdapter();
				adapter.notifyDataSetChanged();
			} else {
				VideoThumbnailAdapter adapter1 = (VideoThumbnailAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
