/*
 * Button listener that cancels its dialog whatever button index which holds, so a cancel listener
 * on that dialog also runs.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class ImageThumbnailDialogCancelListener implements
		DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;

	ImageThumbnailDialogCancelListener(ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
