package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;

import java.io.File;

/**
 * Delete confirm: removes the selected file from disk and from items, keeps stats[1] equal to
 * items.size() and sets changed.
 */
class VideoThumbnailDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	final VideoThumbnail_Activity activity;

	VideoThumbnailDeleteConfirmListener(VideoThumbnail_Activity videoThumbnail) {
		activity = videoThumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(
				activity.currentItem
						.getPath());
		if (file.exists()) {
			// If delete() returns false, items, stats and changed stay as they were and only the
			// failure toast shows.
			if (file.delete()) {
				Toast.makeText(
						activity, R.string.toast_delete_success, Toast.LENGTH_LONG)
						.show();
				activity.items
						.remove(activity.currentItem);
				activity.stats[1] = activity.items
						.size();
				activity.updateLabels();
				activity.handler
						.sendEmptyMessage(1);
				// changed is set on both paths that remove the entry.
				activity.changed = true;
			} else {
				Toast.makeText(
						activity, R.string.toast_delete_fialure, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// the file is already gone, so only the list entry is removed
			Toast.makeText(
					activity, R.string.toast_delete_no_exist, Toast.LENGTH_LONG)
					.show();
			activity.items
					.remove(activity.currentItem);
			activity.stats[1] = activity.items
					.size();
			activity.updateLabels();
			activity.handler.sendEmptyMessage(1);
			activity.changed = true;
		}
	}
}
