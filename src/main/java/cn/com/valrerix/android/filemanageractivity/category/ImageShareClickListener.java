/*
 * Shares the currently selected image file when the popup action is clicked, then dismisses the
 * popup.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;

import java.io.File;

class ImageShareClickListener implements View.OnClickListener
{
	final ImageThumbnail_Activity activity;
	final ActionPopup dialog;

	ImageShareClickListener( ImageThumbnail_Activity activity, ActionPopup dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		// The file path is read from selectedItem at click time and passed to shareFile with the
		// image category.
		FileSystemUtils.shareFile( new File( activity.selectedItem.getPath() ), activity, FileManagerCategoryActivity.imageCategory );
		dialog.dismiss();
	}

}
