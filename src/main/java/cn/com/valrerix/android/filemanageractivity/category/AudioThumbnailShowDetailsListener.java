/*
 * Popup action that asks the activity to show its DIALOG_FILE_SHOW_DETAIL dialog and then
 * dismisses the ActionPopup it came from; showDialog is called before dismiss.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class AudioThumbnailShowDetailsListener implements
		View.OnClickListener {

	final AudioThumbnail_Activity activity;
    final ActionPopup controller;
    AudioThumbnailShowDetailsListener(AudioThumbnail_Activity audioThumbnail, ActionPopup ap)
    {
    	activity = audioThumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDialog(AudioThumbnail_Activity.DIALOG_FILE_SHOW_DETAIL);
        controller.dismiss();
    }
}
