/*
 * Updates the folder-grouped document view from messages sent to this handler. Message 1 only
 * redraws the adapter. Message 2 adds one folder's scan result to the groups map and the counters.
 * Message 3 applies a rescan of the selected folder. Message 10 hides the refresh layout. The
 * gridMode flag picks which of the two views' adapters to notify. That flag must match the view
 * whose adapter is a DocumentSortAdapter, or the cast fails.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.filemanageractivity.category.adapter.DocumentSortAdapter;

import java.util.List;

/**
 * Applies scan results on the handler's thread. counters[0] tracks folders, counters[1] files.
 */
class DocumentSortHandler extends Handler
{
	final DocumentSort_Activity activity;

	DocumentSortHandler( DocumentSort_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		Bundle bundle = msg.getData();
		switch ( msg.what )
		{
			case 1: // '\001'
				if ( DocumentSort_Activity.gridMode )
					((DocumentSortAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
				else
					((DocumentSortAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
				break;

			case 2:
				// Each message 2 stands for one scanned folder. With counters at 2 folders and 10
				// files, a list of 3 gives 3 folders and 13 files.
				List list = (List) bundle.getSerializable( "list" );
				activity.counters[0] = Integer.valueOf( activity.counters[0]
						.intValue() + 1 );
				activity.counters[1] = Integer.valueOf( activity.counters[1]
						.intValue() + list.size() );
				// The list is stored under the folder path from the bundle, so a second message
				// for the same path replaces the earlier list. The counters still grow a second
				// time.
				activity.groups.put( bundle.getString( "currentFolder" ), list );
				activity.updateHeader();
				if ( DocumentSort_Activity.gridMode )
					((DocumentSortAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
				else
					((DocumentSortAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
				break;

			case 3:
				List list1 = (List) bundle.getSerializable( "list" );
				// An empty result removes selectedItem and recounts the folders. Otherwise the
				// label becomes name(count), so "/sdcard/docs" with 4 files shows "docs(4)".
				if ( list1.size() > 0 )
				{
					activity.counters[1] = Integer.valueOf( activity.counters[1]
							.intValue() + list1.size() );
					// A rescan adds the list's size to the file counter. It does not subtract the
					// folder's earlier count.
					activity.groups.put( activity.selectedItem.getFolderPath(), list1 );
					activity.selectedItem.setName( (new StringBuilder( String.valueOf( activity.selectedItem.getFolderPath().substring( activity.selectedItem.getFolderPath().lastIndexOf( "/" )+1 ) )
										)).append( "(" ).append( list1.size() ).append( ")" ).toString() );
				} else
				{
					activity.documents.remove( activity.selectedItem );
					activity.counters[0] = Integer.valueOf( activity.documents.size() );
				}
				activity.updateHeader();
				if ( DocumentSort_Activity.gridMode )
					((DocumentSortAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
				else
					((DocumentSortAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
				break;

			case 10: // '\n'
				// Message 10 removes the refresh indicator from the layout entirely with GONE,
				// rather than only hiding it.
				activity.findViewById( R.id.refurbish_layout ).setVisibility( View.GONE );
				break;


			default:
				break;
		}
	}

}
