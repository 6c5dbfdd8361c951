/*
 * Dialog button handler that starts a DataRequestTask with type 3 for the dialog's item and shows
 * a DownloadNotice for its URL; which button was pressed is not checked.
 */
package com.solsalio.View;

import android.content.DialogInterface;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.util.DownloadNotice;

class DownloadDialogListener implements DialogInterface.OnClickListener {
	final ConfirmDialog dialog;
	private final int index;

	DownloadDialogListener(ConfirmDialog d,int index) {
		this.dialog = d;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The source type comes from the dialog's getOrientation at click time.
		int sourceType = this.dialog.getOrientation(this.dialog.context);
		new DataRequestTask(3, this.dialog.context,this.dialog.item,this.dialog.style, sourceType, this.dialog.sourceId,this.index).start();
		// The notice text is a fixed phrase, and its second line adds the item name.
		new DownloadNotice(this.dialog.context, this.dialog.item.url, "正在下载应用", "正在下载应用"+ this.dialog.item.name, "",								    							
							this.dialog.item, this.dialog.style, this.dialog.sourceId,
							this.index);
	}
}
