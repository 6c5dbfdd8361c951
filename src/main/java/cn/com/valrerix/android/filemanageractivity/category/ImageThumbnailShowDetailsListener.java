/*
 * Popup action that shows the activity's dialog with id 10, passed as a literal, and then
 * dismisses the ActionPopup.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class ImageThumbnailShowDetailsListener implements View.OnClickListener {

	final ImageThumbnail_Activity activity;
    final ActionPopup controller;
     ImageThumbnailShowDetailsListener(ImageThumbnail_Activity imagethumbnail, ActionPopup ap)
    {
    	activity = imagethumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDialog(10);
        controller.dismiss();
    }
}
