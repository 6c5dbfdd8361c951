package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the selected document. A file already gone from disk is still removed from the list,
 * counts and view; only a failed delete keeps the entry.
 */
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
		if ( file.exists() )
		{
			if ( file.delete() )
			{
				Toast.makeText( activity, 0x7f0a007d, 1 ).show();
				activity.items.remove( activity.selectedItem );
				// summaryValues[1] is reset to the list size, not decremented.
				activity.summaryValues[1] = Integer.valueOf( activity.items.size() );
				activity.updateHeader();
				activity.handler.sendEmptyMessage( 1 );
				activity.changed = true;
			} else
			{
				Toast.makeText( activity, 0x7f0a0080, 1 ).show();
			}
		} else
		{
			Toast.makeText( activity, 0x7f0a0081, 1 ).show();
			activity.items.remove( activity.selectedItem );
			activity.summaryValues[1] = Integer.valueOf( activity.items.size() );
			activity.updateHeader();
			activity.handler.sendEmptyMessage( 1 );
			activity.changed = true;
		}
	}

}
