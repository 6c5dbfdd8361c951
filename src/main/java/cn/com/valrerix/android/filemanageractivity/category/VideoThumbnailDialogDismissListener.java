/*
 * Cancels, not dismisses, its dialog on any button press, so a cancel listener on that dialog also
 * fires.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class VideoThumbnailDialogDismissListener implements DialogInterface.OnClickListener {

    final VideoThumbnail_Activity activity;

    VideoThumbnailDialogDismissListener(VideoThumbnail_Activity videoThumbnail)
    {
    	activity = videoThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
