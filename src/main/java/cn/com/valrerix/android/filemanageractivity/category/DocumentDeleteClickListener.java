/*
 * Deletes the selected document's file from storage when the confirm button is pressed. The list,
 * header count and changed flag are updated only when the entry is really gone.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DocumentDeleteClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;

	DocumentDeleteClickListener( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		File file = new File( activity.selectedItem.getPath() );
		// A file that no longer exists is treated like a successful delete. The stale entry is
		// still dropped from the list, so the view stops showing it.
		if ( file.exists() )
		{
			// When delete() returns false, only a failure toast is shown. The item stays in the
			// list and the changed flag is not touched.
			if ( file.delete() )
			{
				Toast.makeText( activity, R.string.toast_delete_success, Toast.LENGTH_LONG ).show();
				activity.items.remove( activity.selectedItem );
				// summaryValues[1] is reset to the list size, not decremented.
				activity.summaryValues[1] = Integer.valueOf( activity.items.size() );
				activity.updateHeader();
				// Message 1 asks the activity's handler to refresh the adapter. The list was
				// changed before this call, so the refresh shows the removal.
				activity.handler.sendEmptyMessage( 1 );
				activity.changed = true;
			} else
			{
				Toast.makeText( activity, R.string.toast_delete_fialure, Toast.LENGTH_LONG ).show();
			}
		} else
		{
			Toast.makeText( activity, R.string.toast_delete_no_exist, Toast.LENGTH_LONG ).show();
			activity.items.remove( activity.selectedItem );
			activity.summaryValues[1] = Integer.valueOf( activity.items.size() );
			activity.updateHeader();
			activity.handler.sendEmptyMessage( 1 );
			activity.changed = true;
		}
	}

}
