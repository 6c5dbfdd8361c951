/*
 * Rename confirm: reads the EditText when the button is pressed, not when the listener is built,
 * and passes that raw, untrimmed and possibly empty text with the selected item's file to
 * activity.renameFile.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class AudioThumbnailRenameConfirmListener implements DialogInterface.OnClickListener {

	final AudioThumbnail_Activity activity;

    final EditText input;

    AudioThumbnailRenameConfirmListener(AudioThumbnail_Activity audioThumbnail, EditText editText)
    {
    	activity = audioThumbnail;
    	input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.renameFile(new File(activity.selectedItem.getPath()), input.getText().toString());
    }
}
