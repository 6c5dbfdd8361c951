/*
 * Rename confirm: reads the EditText at click time and passes that raw, possibly empty text with
 * the current item's file to activity.renameFile, which does the rename.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class VideoThumbnailRenameConfirmListener implements DialogInterface.OnClickListener {

	final VideoThumbnail_Activity activity;

    final EditText input;

    VideoThumbnailRenameConfirmListener(VideoThumbnail_Activity videoThumbnail, EditText editText)
    {
    	activity = videoThumbnail;
    	input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.renameFile(new File(activity.currentItem.getPath()), input.getText().toString());
    }
}
