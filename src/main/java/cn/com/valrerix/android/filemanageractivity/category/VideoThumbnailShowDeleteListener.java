/*
 * Ties one popup entry to the video screen's delete dialog; the activity and popup are fixed at
 * construction.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Popup action that opens dialog 11 on VideoThumbnail_Activity, then dismisses its popup.
 */
class VideoThumbnailShowDeleteListener implements View.OnClickListener {

	final VideoThumbnail_Activity activity;

    final ActionPopup controller;
    /**
     * Both arguments are stored as given, unchecked; a null one fails only when clicked.
     */
    VideoThumbnailShowDeleteListener(VideoThumbnail_Activity videothumbnail, ActionPopup ap)
    {
    	activity = videothumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	activity.showDialog(VideoThumbnail_Activity.DIALOG_DELETE_FILE);
        controller.dismiss();
    }
}
