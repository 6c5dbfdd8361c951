/*
 * Dialog button listener that cancels its dialog whatever button index which holds, so any cancel
 * listener set on that dialog runs as well.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class AudioThumbnailCancelListener implements DialogInterface.OnClickListener {

    final AudioThumbnail_Activity activity;

    AudioThumbnailCancelListener(AudioThumbnail_Activity audioThumbnail)
    {
    	activity = audioThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
