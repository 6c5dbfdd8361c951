/*
 * Re-sorts the activity's document list in place by the option chosen in a list dialog, then asks
 * the handler to redraw.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;

import java.util.Collections;

import cn.com.valrerix.android.filemanageractivity.category.comparator.FileSizeComparator;
import cn.com.valrerix.android.filemanageractivity.category.comparator.ModifiedTimeComparator;

class DocumentSortClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;

	DocumentSortClickListener( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// The dialog passes 0 for natural ordering, 1 for modified time and 2 for file size.
		switch ( which )
		{
			case 0: // '\0'
				Collections.sort( activity.items );
				activity.handler.sendEmptyMessage( 1 );
				break;

			case 1: // '\001'
				Collections.sort( activity.items, new ModifiedTimeComparator() );
				activity.handler.sendEmptyMessage( 1 );
				break;

			case 2: // '\002'
				Collections.sort( activity.items, new FileSizeComparator() );
				activity.handler.sendEmptyMessage( 1 );
				break;

			default:
				// Any other index leaves the list and the view unchanged.
				return;
		}
	}

}
