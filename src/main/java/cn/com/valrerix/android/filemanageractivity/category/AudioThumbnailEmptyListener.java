/*
 * Button listener whose onClick has an empty body; it keeps the activity given at construction but
 * takes no action on any click.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class AudioThumbnailEmptyListener implements DialogInterface.OnClickListener {

    final AudioThumbnail_Activity activity;

    AudioThumbnailEmptyListener(AudioThumbnail_Activity audioThumbnail)
    {
    	activity = audioThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
