package cn.com.valrerix.android.filemanageractivity.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every received broadcast to the activity's handleMediaEvent, with no filtering.
 */
class ImageSortReceiver extends BroadcastReceiver
{
	final ImageSort_Activity activity;

	ImageSortReceiver( ImageSort_Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		activity.handleMediaEvent( intent );
	}

}
