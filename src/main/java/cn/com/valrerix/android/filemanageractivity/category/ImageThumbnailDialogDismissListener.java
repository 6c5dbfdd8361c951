/*
 * Cancels, rather than dismisses, its dialog on any button, so a cancel listener set on that
 * dialog fires too.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class ImageThumbnailDialogDismissListener implements
		DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;
	ImageThumbnailDialogDismissListener(ImageThumbnail_Activity imagethumbnail) {
		activity = imagethumbnail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
