/*
 * On message 0, refreshes the internal storage detail screen with total, free and used
 * data-partition sizes from TrashStats, a rebuilt bar and the user app count. Any other message
 * code passes through without changes.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.AppUtils;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.trash.stats.TrashStats;

class RomDetailHandler extends Handler
{
  final RomDetailInfoActivity activity;

  RomDetailHandler(RomDetailInfoActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      LinearLayout llStorage = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_storage);
      TextView tvStorageTotal = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_total);
      TextView tvStorageFree = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_free);
      TextView tvStorageUsed = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_used);
      TextView tvAppsCount = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_app_size);
      // The app count row is set visible on every refresh.
      activity.findViewById(R.id.ll_diagnostic_storage_count).setVisibility(View.VISIBLE);
      tvStorageTotal.setText(SystemUtils.formatSize(TrashStats.getTotalDataBytes()));
      // This reduces to the available bytes: total minus (total minus available).
      tvStorageFree.setText(SystemUtils.formatSize(TrashStats.getTotalDataBytes()-(TrashStats.getTotalDataBytes()-TrashStats.getAvailableDataBytes())));
      tvStorageUsed.setText(SystemUtils.formatSize(TrashStats.getTotalDataBytes()-TrashStats.getAvailableDataBytes()));
      llStorage.removeAllViews();
      int progressWidth = llStorage.getWidth();
      // The bar's ratio comes from SystemUtils.getTrashRatio, the same value the dashboard shows
      // in its trash circle.
      llStorage.addView(new ProgressBarView(activity,progressWidth, SystemUtils.getTrashRatio(activity), 2));
      // The count is the size of a fresh user app list built on every refresh.
      tvAppsCount.setText("" + AppUtils.getUserApps(activity).size());
    }
  }
}
