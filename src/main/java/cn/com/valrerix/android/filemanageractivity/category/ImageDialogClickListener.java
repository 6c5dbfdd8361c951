/*
 * Shows the activity's dialog with id 11 from the popup action, then dismisses the popup.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class ImageDialogClickListener implements View.OnClickListener
{
	final ImageThumbnail_Activity activity;
	final ActionPopup dialog;

	ImageDialogClickListener( ImageThumbnail_Activity activity, ActionPopup dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		activity.showDialog( 11 );
		dialog.dismiss();
	}

}
