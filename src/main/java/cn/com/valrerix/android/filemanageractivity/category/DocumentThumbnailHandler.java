/*
 * Redraws the document thumbnail list or grid when it gets message 1. The static gridMode flag
 * picks which view's adapter is notified.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.adapter.DocumentThumbnailAdapter;

class DocumentThumbnailHandler extends Handler
{
	final DocumentThumbnail_Activity activity;

	DocumentThumbnailHandler( DocumentThumbnail_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 1: // '\001'
				if ( DocumentThumbnail_Activity.gridMode )
					((DocumentThumbnailAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
				else
					((DocumentThumbnailAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
				break;
		}
		// Every message, including what values with no case here, is also passed on to Handler's
		// default handling.
		super.handleMessage( msg );
	}

}
