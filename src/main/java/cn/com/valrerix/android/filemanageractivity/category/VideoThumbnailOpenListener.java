/*
 * Popup action for one video entry: builds a File from currentItem's path and passes it, with the
 * activity as context, to the shared file helper under the video category.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;

import java.io.File;

/**
 * Passes the selected file with FileManagerCategoryActivity.videoCategory to FileSystemUtils.shareFile,
 * then dismisses the popup once that call returns.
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
    	// currentItem must be set before this click; if shareFile throws, dismiss is not reached
    	// and the popup stays open.
    	FileSystemUtils.shareFile(new File(activity.currentItem.getPath()), activity, FileManagerCategoryActivity.videoCategory);
        controller.dismiss();
    }
}
