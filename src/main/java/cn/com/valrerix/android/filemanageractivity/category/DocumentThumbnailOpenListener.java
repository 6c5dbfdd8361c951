package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileUtils2;

import java.io.File;

/**
 * Opens the selected file with a viewer, then dismisses the popup.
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
    	activity.openFile(new File(activity.selectedItem.getPath()));
        controller.dismiss();
    }
}
