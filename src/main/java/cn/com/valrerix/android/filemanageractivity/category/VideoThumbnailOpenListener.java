package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileUtils2;

import java.io.File;

/**
 * Opens the selected file with a viewer, then dismisses the popup.
 */
class VideoThumbnailOpenListener implements View.OnClickListener {

    final VideoThumbnail_Activity activity;
    final ActionPopup controller;

    VideoThumbnailOpenListener(VideoThumbnail_Activity videothumbnail, ActionPopup ap)
    {
    	activity = videothumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	activity.openFile(new File(activity.currentItem.getPath()));
        controller.dismiss();
    }
}
