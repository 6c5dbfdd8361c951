/*
 * On message 0, refreshes the RAM detail screen with total, free and used memory texts and a
 * freshly built usage bar; other codes do nothing.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

class RamDetailHandler extends Handler
{
    final RamDetailInfoActivity activity;

    RamDetailHandler(RamDetailInfoActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                LinearLayout llMem = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_storage);
                TextView tvMemTotal = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_total);
                TextView tvMemFree = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_free);
                TextView tvMemUsed = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_used);

                tvMemTotal.setText(SystemUtils.formatSize(SystemUtils.getTotalMemory(activity)));
                tvMemFree.setText(SystemUtils.formatSize(SystemUtils.getAvailableMemory(activity)));
                // Used memory is total minus available, each read separately; for example 2 GB
                // total and 0.5 GB available shows 1.5 GB used.
                tvMemUsed.setText(SystemUtils.formatSize(SystemUtils.getTotalMemory(activity)-SystemUtils.getAvailableMemory(activity)));
                // The old bar is removed before a new one is added, so each refresh leaves one
                // bar.
                llMem.removeAllViews();
                // The width is read from the container itself and is 0 until the layout has been
                // measured.
                int progressWidth = llMem.getWidth();
                llMem.addView(new ProgressBarView(activity,progressWidth, SystemUtils.getMemoryUsage(activity), 2));
                break;
            default:
                break;
        }
    }
}
