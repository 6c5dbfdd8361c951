/*
 * Rebuilds the diagnostic dashboard when it receives message 0. It reads CPU, memory, trash,
 * storage and network figures from SystemUtils, takes the signal and battery values already stored
 * on the activity, and redraws each panel. On every message each panel's child views are removed
 * and new ProgressCircleView or ProgressBarView instances are added, so repeated messages replace
 * views rather than stack them. Because it touches views, it must run on the thread that owns the
 * activity's views. Other message codes are ignored.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.trash.stats.TrashStats;

import java.text.DecimalFormat;

/**
 * 诊断更新
 *
 */
class DiagnosticUpdateHandler extends Handler {
    final DiagnosticActivity activity;

    DiagnosticUpdateHandler(DiagnosticActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LinearLayout llCPU = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_cpu);
                LinearLayout llMem = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_mem);
                LinearLayout llTrash = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_trash);
                LinearLayout llStorage = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_sdcard);
                LinearLayout llSignal = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_signal);
                LinearLayout llNet = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_net);
                LinearLayout llBattery = (LinearLayout)activity.findViewById(R.id.ll_diagnostic_battery);
                TextView tvCPU = (TextView)activity.findViewById(R.id.tv_diagnostic_cpu_refresh);
                TextView tvMem = (TextView)activity.findViewById(R.id.tv_diagnostic_mem_refresh);
                TextView tvTrash = (TextView)activity.findViewById(R.id.tv_diagnostic_trash_refresh);
                TextView tvStorage = (TextView)activity.findViewById(R.id.tv_diagnostic_storage_refresh);
                TextView tvSignaldBm = (TextView)activity.findViewById(R.id.tv_diagnostic_signal_dbm);
                TextView tvSignalname = (TextView)activity.findViewById(R.id.tv_diagnostic_signal_name);
                TextView tvNet = (TextView)activity.findViewById(R.id.tv_diagnostic_net_speed);
                TextView tvBattery = (TextView)activity.findViewById(R.id.tv_diagnostic_battery);
                // The CPU usage reading is stored in activity.batteryTemperature, and both the CPU
                // circle and the CPU percentage text below read it from there.
                activity.batteryTemperature = SystemUtils.getCpuUsage();
                float mem = SystemUtils.getMemoryUsage(activity);
                float trash = SystemUtils.getTrashRatio(activity);
                float storage = SystemUtils.getStorageUsageRatio(activity);
                long net = SystemUtils.getNetSpeed(activity);
                // Network speed becomes a bar ratio by dividing by 204800; for example 102400
                // gives 0.5, and speeds above 204800 give a ratio above 1.
                float netRatio = (float)net/204800.0F;
                // Clearing each container first means each panel holds one progress view after the
                // adds below.
                llCPU.removeAllViews();
                llMem.removeAllViews();
                llTrash.removeAllViews();
                llStorage.removeAllViews();
                llSignal.removeAllViews();
                llNet.removeAllViews();
                llBattery.removeAllViews();
                llCPU.addView(new ProgressCircleView(activity, activity.batteryTemperature));
                llMem.addView(new ProgressCircleView(activity, mem));
                llTrash.addView(new ProgressCircleView(activity, trash));
                // A negative storage ratio is treated as no SD card: the circle shows 0 here, and
                // the text further down shows the no-SD string.
                if(storage < 0) {
                    llStorage.addView(new ProgressCircleView(activity, 0));
                } else {
                    llStorage.addView(new ProgressCircleView(activity, storage));
                }
                // The net panel's current width is reused for all three bar views; getWidth
                // returns 0 until the layout has been measured.
                int progressWidth = llNet.getWidth();
                llSignal.addView(new ProgressBarView(activity,progressWidth, activity.ratio, 0));
                tvSignaldBm.setText("asu : "+activity.signalAsu+" dbm : "+activity.signalDbm);
                // Signal bands: -77 dBm or higher is good, below -90 is bad, and anything between
                // is normal; for example -85 dBm falls to normal.
                if(activity.signalDbm >= -77){
                    tvSignalname.setText(activity.getString(R.string.diagnostic_signal_name, activity.getString(R.string.diagnostic_signal_good)));
                }else if(activity.signalDbm < -90){
                    tvSignalname.setText(activity.getString(R.string.diagnostic_signal_name, activity.getString(R.string.diagnostic_signal_bad)));
                }else{
                    tvSignalname.setText(activity.getString(R.string.diagnostic_signal_name, activity.getString(R.string.diagnostic_signal_normal)));
                }
                llNet.addView(new ProgressBarView(activity, progressWidth, netRatio, 2));
                tvNet.setText(activity.getString(R.string.diagnostic_net_speed_title)+ Formatter.formatFileSize(activity, net));
                llBattery.addView(new ProgressBarView(activity, progressWidth, activity.batteryLevel, 1));
                // DecimalFormat "#0" prints a whole number, so a batteryLevel of 0.456 shows as
                // 46%.
                tvBattery.setText(activity.getString(R.string.diagnostic_battery_left)+new DecimalFormat("#0").format(activity.batteryLevel*100)+"%");
                tvCPU.setText(activity.getString(R.string.diagnostic_cpu_refresh)+new DecimalFormat("#0").format(activity.batteryTemperature*100)+"%");
                tvMem.setText(activity.getString(R.string.diagnostic_memory_refresh)+ SystemUtils.formatSize(SystemUtils.getAvailableMemory(activity)));
                // The trash text shows used data-partition bytes from TrashStats, total minus
                // available.
                tvTrash.setText(activity.getString(R.string.diagnostic_memory_refresh)+ SystemUtils.formatSize(TrashStats.getTotalDataBytes()-TrashStats.getAvailableDataBytes()));
                if(storage < 0) {
                    tvStorage.setText(R.string.diagnostic_storage_nosd);
                } else {
                    // The SD usage text is total SD bytes minus available SD bytes and is shown
                    // only when the ratio is not negative.
                    tvStorage.setText(activity.getString(R.string.diagnostic_memory_refresh)+ SystemUtils.formatSize(TrashStats.getTotalSdBytes()-TrashStats.getAvailableSdBytes()));
                }
            break;
            default:
            break;
        }
    }
}
