/*
 * Popup action that asks the activity to show its DIALOG_FILE_PROPERTIES dialog and then dismisses
 * the ActionPopup; showDialog is called first.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class VideoThumbnailShowDetailsListener implements View.OnClickListener {

    final VideoThumbnail_Activity activity;
    final ActionPopup controller;
    VideoThumbnailShowDetailsListener(VideoThumbnail_Activity videothumbnail, ActionPopup ap)
    {
    	activity = videothumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDialog(VideoThumbnail_Activity.DIALOG_FILE_PROPERTIES);
        controller.dismiss();
    }
}
