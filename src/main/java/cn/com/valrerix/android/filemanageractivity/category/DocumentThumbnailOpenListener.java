/*
 * Popup action for one document entry: builds a File from selectedItem's path and hands it, with
 * the activity as context, to the shared file helper under the document category.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;

import java.io.File;

/**
 * Passes the selected file with FileManagerCategoryActivity.docCategory to FileSystemUtils.shareFile,
 * then dismisses the popup once that call returns.
 */
class DocumentThumbnailOpenListener implements View.OnClickListener {

    final DocumentThumbnail_Activity activity;
    final ActionPopup controller;

    DocumentThumbnailOpenListener(DocumentThumbnail_Activity documentthumbnail, ActionPopup ap)
    {
    	activity = documentthumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	// selectedItem must be set before the popup is clicked; if shareFile throws, dismiss is
    	// not reached and the popup stays open.
    	FileSystemUtils.shareFile(new File(activity.selectedItem.getPath()), activity, FileManagerCategoryActivity.docCategory);
        controller.dismiss();
    }
}
