/*
 * Button listener that cancels its dialog for any value of which, so a cancel listener set on the
 * dialog runs too.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class VideoThumbnailDialogCancelListener implements DialogInterface.OnClickListener {

    final VideoThumbnail_Activity activity;

    VideoThumbnailDialogCancelListener(VideoThumbnail_Activity videoThumbnail)
    {
    	activity = videoThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	dialog.cancel();
    }
}
