/*
 * Rename confirm: reads the EditText text at click time and passes it, raw and possibly empty,
 * with the selected item's file to activity.renameFile.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class ImageThumbnailRenameConfirmListener implements
		DialogInterface.OnClickListener {

	final ImageThumbnail_Activity activity;
	final EditText input;
	ImageThumbnailRenameConfirmListener(ImageThumbnail_Activity imagethumbnail,
			EditText editText) {
		activity = imagethumbnail;
		input = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.renameFile(new File(
				activity.selectedItem
						.getPath()), input.getText().toString());
	}
}
