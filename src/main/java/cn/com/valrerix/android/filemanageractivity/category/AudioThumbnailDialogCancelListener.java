/*
 * Cancels its dialog on any button press, whatever which is, so a cancel listener set on that
 * dialog also fires.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class AudioThumbnailDialogCancelListener implements DialogInterface.OnClickListener {

    final AudioThumbnail_Activity activity;

    AudioThumbnailDialogCancelListener(AudioThumbnail_Activity audioThumbnail)
    {
    	activity = audioThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	dialog.cancel();
    }
}
