/*
 * Opens the activity's detail dialog for the selected document from the popup action, then
 * dismisses the popup.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class DocumentInfoClickListener implements View.OnClickListener
{
	final DocumentThumbnail_Activity activity;
	final ActionPopup dialog;

	DocumentInfoClickListener( DocumentThumbnail_Activity activity, ActionPopup dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		activity.showDialog( DocumentThumbnail_Activity.DIALOG_DETAIL );
		dialog.dismiss();
	}

}
