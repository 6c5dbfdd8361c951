/*
 * Opens the activity's delete-confirm dialog from the popup action, then dismisses the popup so
 * the two are not shown together.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class DocumentDialogClickListener implements View.OnClickListener
{
	final DocumentThumbnail_Activity activity;
	final ActionPopup dialog;

	DocumentDialogClickListener( DocumentThumbnail_Activity activity, ActionPopup dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		activity.showDialog( DocumentThumbnail_Activity.DIALOG_DELETE_CONFIRM );
		dialog.dismiss();
	}

}
