/*
 * Cancels whichever dialog delivered the click, whatever the button. Cancelling also runs any
 * cancel listener set on that dialog.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class DocumentCancelClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;

	DocumentCancelClickListener( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
	}

}
