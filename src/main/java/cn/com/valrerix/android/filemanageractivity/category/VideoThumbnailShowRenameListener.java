/*
 * Ties one popup entry to the video screen's rename dialog; the activity and popup are fixed at
 * construction.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Popup action that opens dialog 12 on VideoThumbnail_Activity, then dismisses its popup.
 */
class VideoThumbnailShowRenameListener implements View.OnClickListener {

	final VideoThumbnail_Activity activity;

    final ActionPopup controller;
    /**
     * Both arguments are stored as given, unchecked; a null one fails only when clicked.
     */
    VideoThumbnailShowRenameListener(VideoThumbnail_Activity videoThumbnail, ActionPopup ap)
    {
    	activity = videoThumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	activity.showDialog(VideoThumbnail_Activity.DIALOG_RENAME_FILE);
        controller.dismiss();
    }
}
