/*
 * Button listener whose onClick body is empty; it keeps the activity but acts on no click.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

class VideoThumbnailEmptyListener implements DialogInterface.OnClickListener {

	final VideoThumbnail_Activity activity;
	VideoThumbnailEmptyListener(VideoThumbnail_Activity videoThumbnail)
	{
		activity = videoThumbnail;
	}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
