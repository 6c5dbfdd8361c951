/*
 * Runs when the delete is confirmed and acts on activity.selectedItem. A present file must be
 * deleted before any list state changes, while a file already gone is still dropped from the list.
 * Both of those paths update the list, stats, header, redraw message and modified flag in the same
 * order.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;

import java.io.File;

/**
 * Delete confirm: removes the selected file from disk, the media store and files, keeps stats[1]
 * equal to files.size() and sets modified.
 */
class AudioThumbnailDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AudioThumbnail_Activity activity;

    AudioThumbnailDeleteConfirmListener(AudioThumbnail_Activity audioThumbnail)
    {
    	activity = audioThumbnail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // selectedItem must be set before the dialog fires; its path is used both for the file and
        // for the media-store match.
        File file = new File(activity.selectedItem.getPath());
        if (file.exists())
        {
          // If delete() returns false, files, stats and modified stay as they were and only the
          // failure toast shows.
          if (file.delete())
          {
            // also drop the entry from the media store
            activity.getContentResolver().delete(activity.mediaUri, "_data=?", new String[] { activity.selectedItem.getPath() });
            Toast.makeText(activity, R.string.toast_delete_success, Toast.LENGTH_LONG).show();
            activity.files.remove(activity.selectedItem);
            // stats[1] is read back from files.size() after the remove rather than decremented, so
            // it stays right even when selectedItem was not in files.
            activity.stats[1] = activity.files.size();
            activity.updateHeader();
            // Message 1 is queued, so the adapter redraws on the handler's thread after this click
            // returns.
            activity.handler.sendEmptyMessage(1);
            activity.modified = true;
          }
          else
          {
            Toast.makeText(activity, R.string.toast_delete_fialure, Toast.LENGTH_LONG).show();
          }
        }
        else
        {
        	// A missing file counts as deleted: only the toast differs, the media store is not
        	// touched, and the list, stats, header, redraw and flag follow the success steps.
        	Toast.makeText(activity, R.string.toast_delete_no_exist, Toast.LENGTH_LONG).show();
            activity.files.remove(activity.selectedItem);
            activity.stats[1] = activity.files.size();
            activity.updateHeader();
            activity.handler.sendEmptyMessage(1);
            activity.modified = true;
        }
    }
}
