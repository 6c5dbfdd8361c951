/*
 * A dialog button listener that keeps a reference to the image thumbnail activity; its click
 * handler takes no action, so the dialog's own dismissal is the only effect.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ImageThumbnail_Activity outerActivity;

	DialogDismissListener(ImageThumbnail_Activity outerActivity) {
		this.outerActivity = outerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
