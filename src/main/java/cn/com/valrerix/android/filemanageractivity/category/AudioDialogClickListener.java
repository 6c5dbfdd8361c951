/*
 * Opens the activity's file-rename dialog when the popup action is clicked, then dismisses the
 * popup so only the rename dialog stays on screen.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class AudioDialogClickListener implements View.OnClickListener
{
	final AudioThumbnail_Activity activity;
	final ActionPopup dialog;

	AudioDialogClickListener( AudioThumbnail_Activity activity, ActionPopup dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		activity.showDialog( AudioThumbnail_Activity.DIALOG_FILE_RENAME );
		dialog.dismiss();
	}

}
