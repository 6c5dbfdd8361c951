/*
 * On message 0, refreshes the SD card detail screen with total, free and used SD sizes from
 * TrashStats and a rebuilt usage bar; other codes do nothing.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.trash.stats.TrashStats;

class SDDetailHandler extends Handler{
	final SDDetailInfoActivity activity;

	SDDetailHandler(SDDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                LinearLayout llStorage = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_storage);
                TextView tvStorageTotal = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_total);
                TextView tvStorageFree = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_free);
                TextView tvStorageUsed = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_used);
                tvStorageTotal.setText(SystemUtils.formatSize(TrashStats.getTotalSdBytes()));
                // Free reduces to available SD bytes: total minus (total minus available).
                tvStorageFree.setText(SystemUtils.formatSize(TrashStats.getTotalSdBytes()-(TrashStats.getTotalSdBytes()-TrashStats.getAvailableSdBytes())));
                tvStorageUsed.setText(SystemUtils.formatSize(TrashStats.getTotalSdBytes()-TrashStats.getAvailableSdBytes()));
                // Removing the old bar first keeps one bar per refresh; the width read next is 0
                // until the layout has been measured.
                llStorage.removeAllViews();
                int progressWidth = llStorage.getWidth();
                // Uses the storage usage ratio, which the dashboard treats as no SD card when
                // negative; here it is passed on unchanged.
                llStorage.addView(new ProgressBarView(activity,progressWidth, SystemUtils.getStorageUsageRatio(activity), 2));
                break;
            default:
                break;
        }
    }
}
