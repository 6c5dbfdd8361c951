/*
 * Dialog button listener whose onClick is empty, so clicking that button performs no action of its
 * own.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class DocumentEmptyClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;

	DocumentEmptyClickListener( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
	}

}
