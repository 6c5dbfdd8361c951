package cn.com.valrerix.android.filemanageractivity.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it receives to the activity's handleMediaEvent, with no filtering here.
 */
class DocumentSortReceiver extends BroadcastReceiver
{
	final DocumentSort_Activity activity;

	DocumentSortReceiver( DocumentSort_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		activity.handleMediaEvent( intent );
	}

}
