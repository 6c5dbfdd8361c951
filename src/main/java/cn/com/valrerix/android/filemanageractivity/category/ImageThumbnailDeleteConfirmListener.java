/*
 * Runs when the image delete is confirmed and acts on activity.selectedItem. A present file is
 * removed from disk first, and its media-store row only after that succeeds. An already missing
 * file is dropped from items without touching the store. Both paths end with message 2, a redraw
 * with no thumbnail reload.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;

/**
 * Delete confirm: removes the selected file from disk, the media store and items, and keeps
 * bucketInfo[1] equal to items.size().
 */
class ImageThumbnailDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;


	ImageThumbnailDeleteConfirmListener(ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(
				activity.selectedItem
						.getPath());
		if (file.exists()) {
			if (file.delete()) {
				// remove the media store row and log how many rows went
				LogUtil.log("ImageThumbnail_Activity", ""
						+ activity
								.getContentResolver().delete(
										activity.mediaUri,
										"_id=?",
										new String[] { activity.selectedItem
												.getId() }));
				// The row is matched by selectedItem.getId(), not by path; the returned row count
				// is only logged, so a count of zero does not stop the list update.
				Toast.makeText(
						activity, R.string.toast_delete_success, Toast.LENGTH_LONG)
						.show();
				activity.items
						.remove(activity.selectedItem);
				activity.bucketInfo[1] = activity.items
						.size();
				activity.updateHeader();
				// Message 2 only redraws; message 1 would also restart thumbnail loading in
				// ImageThumbnailHandler.
				activity.handler
						.sendEmptyMessage(2);
			} else {
				Toast.makeText(
						activity, R.string.toast_delete_fialure, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// A missing file still counts as gone: the entry leaves items and the view updates,
			// but the media store is not queried.
			Toast.makeText(
					activity, R.string.toast_delete_no_exist, Toast.LENGTH_LONG)
					.show();
			activity.items
					.remove(activity.selectedItem);
			activity.bucketInfo[1] = activity.items
					.size();
			activity.updateHeader();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
