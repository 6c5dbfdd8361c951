/*
 * Applies folder-scan results to VideoSort_Activity on the handler's thread. Message 2 adds one
 * scanned folder, 3 fills or drops currentItem, 1 only redraws and 10 hides the refresh layout.
 * Cases 2 and 3 change bucketMap, videos and counts, call updateLabels, then redraw, so the labels
 * and the view stay in step.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.VideoSortAdapter;

import java.util.List;

class VideoSortHandler extends Handler {
	final VideoSort_Activity activity;

	/**
	 * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
	 * that builds it.
	 */
	VideoSortHandler(VideoSort_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// isGridMode is static, and only the adapter of the view in use is redrawn.
		case 1:
			if (!VideoSort_Activity.isGridMode) {
				VideoSortAdapter adapter = (VideoSortAdapter) activity.listView
						.getAdapter();
				adapter.notifyDataSetChanged();
			} else {
				VideoSortAdapter adapter1 = (VideoSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}

			break;
		case 2:
			List list = (List) bundle
					.getSerializable("list");
			// Each message 2 is one folder: counts[0] gains 1 and counts[1] the folder's size,
			// e.g. a folder of 3 videos adds 1 and 3.
			activity.counts[0] += 1;
			activity.counts[1] += list.size();

			// The list is read from the bundle a second time for the put; a repeated currentFolder
			// replaces the stored list while both counts still grow.
			activity.bucketMap.put(
					bundle.getString("currentFolder"),
					(List) bundle
							.getSerializable("list"));
			activity.updateLabels();
			if (!VideoSort_Activity.isGridMode) {
				VideoSortAdapter adapter1 = (VideoSortAdapter) activity.listView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			} else {
				VideoSortAdapter adapter1 = (VideoSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		case 3:
			List videos = (List) bundle
					.getSerializable("list");
			// An empty list takes the else branch and drops the folder.
			if (videos.size() > 0) {
				// Example: currentItem path /sdcard/Movies/Trips with 7 videos adds 7 to counts[1]
				// and gives the name Trips(7); a path without a slash keeps the full path, since
				// lastIndexOf returns -1.
				activity.counts[1] += videos
						.size();
				activity.bucketMap
						.put(activity.currentItem
								.getFolderPath(), videos);
				// label the folder with its name and file count
				activity.currentItem
						.setName(activity.currentItem
								.getFolderPath().substring(
										activity.currentItem
												.getFolderPath()
												.lastIndexOf("/") + 1)
								+ "(" + videos.size() + ")");
			} else {
				// a folder without videos is dropped from the list
				activity.videos
						.remove(activity.currentItem);
				// counts[0] is recomputed from videos.size() instead of decremented, so it matches
				// the list after the removal.
				activity.counts[0] = activity.videos
						.size();
			}
			activity.updateLabels();
			if (!VideoSort_Activity.isGridMode) {
				VideoSortAdapter adapter1 = (VideoSortAdapter) activity.listView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			} else {
				VideoSortAdapter adapter1 = (VideoSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		case 10:
			// Message 10 touches no data and sends no redraw.
			activity.findViewById(R.id.refurbish_layout)
					.setVisibility(View.GONE);
			break;
		}
	}
}
