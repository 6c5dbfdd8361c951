/*
 * Popup action that requests the activity's DIALOG_RENAME dialog and then dismisses the
 * ActionPopup; the listener renames nothing itself.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class DocumentThumbnailShowRenameListener implements View.OnClickListener {

	final DocumentThumbnail_Activity activity;
    final ActionPopup controller;
    DocumentThumbnailShowRenameListener(DocumentThumbnail_Activity documentThumbnail, ActionPopup ap)
    {
    	activity = documentThumbnail;
    	controller = ap;
    }

    @Override
    public void onClick(View view)
    {
    	activity.showDialog(DocumentThumbnail_Activity.DIALOG_RENAME);
        controller.dismiss();
    }
}
