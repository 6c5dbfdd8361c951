/*
 * Sort dialog listener for activity.items: the chosen index picks the order, and each case sorts
 * before sending its message so the handler sees the new order.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

import cn.com.valrerix.android.filemanageractivity.category.comparator.FileSizeComparator;
import cn.com.valrerix.android.filemanageractivity.category.comparator.ModifiedTimeComparator;

import java.util.Collections;

/**
 * Sorts items in place, then sends message 1, which here also reloads thumbnails after the redraw.
 */
class ImageThumbnailSortOptionsListener implements
		DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;

	ImageThumbnailSortOptionsListener(
			ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which 0 sorts by natural order, 1 by ModifiedTimeComparator and 2 by FileSizeComparator;
		// any other index sorts nothing and sends no message.
		switch (which) {
		case 0:
			Collections.sort(activity.items);
			activity.handler
					.sendEmptyMessage(1);
			break;
		case 1:
			Collections.sort(activity.items,
					new ModifiedTimeComparator());
			activity.handler
					.sendEmptyMessage(1);
			break;
		case 2:
			Collections.sort(activity.items,
					new FileSizeComparator());
			activity.handler
					.sendEmptyMessage(1);
			break;
		}
	}
}
