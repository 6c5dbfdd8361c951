/*
 * Button listener with an empty onClick; it stores the activity but does nothing on any click.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class ImageThumbnailEmptyListener implements DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;

	ImageThumbnailEmptyListener(ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
