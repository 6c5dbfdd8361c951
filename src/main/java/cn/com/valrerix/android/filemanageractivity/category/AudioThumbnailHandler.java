package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.adapter.FileThumbnailAdapter;

/**
 * Only what 1 is handled: it redraws the list or grid adapter picked by the static gridMode.
 * Every message then reaches the base handler.
 */
class AudioThumbnailHandler extends Handler {

    final AudioThumbnail_Activity activity;

    AudioThumbnailHandler(AudioThumbnail_Activity audioThumbnail)
    {
    	activity = audioThumbnail;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
          if (!AudioThumbnail_Activity.gridMode)
            ((FileThumbnailAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
          else
            ((FileThumbnailAdapter)activity.gridView.getAdapter()).notifyDataSetChanged();
          break;
        }
        super.handleMessage(msg);
    }
}
