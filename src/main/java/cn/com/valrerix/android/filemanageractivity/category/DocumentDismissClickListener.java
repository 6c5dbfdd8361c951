/*
 * Cancels the dialog that sent the click, whatever button was pressed. Cancelling also runs any
 * cancel listener the dialog has.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class DocumentDismissClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;

	DocumentDismissClickListener( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
	}

}
