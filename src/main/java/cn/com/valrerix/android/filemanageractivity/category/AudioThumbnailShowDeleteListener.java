/*
 * Ties one popup entry to the audio screen's delete dialog; the activity and popup are fixed at
 * construction.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Popup action that opens dialog 11 on AudioThumbnail_Activity, then dismisses its popup.
 */
class AudioThumbnailShowDeleteListener implements View.OnClickListener {

	final AudioThumbnail_Activity activity;

    final ActionPopup controller;
    /**
     * Both arguments are stored as given, unchecked; a null one fails only when clicked.
     */
    AudioThumbnailShowDeleteListener(AudioThumbnail_Activity audioThumbnail, ActionPopup ap)
    {
    	activity = audioThumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	activity.showDialog(AudioThumbnail_Activity.DIALOG_FILE_DELETE);
        controller.dismiss();
    }
}
