/*
 * Runs on the Timer's background thread, recomputing each listed process's CPU share against one
 * total CPU delta and then posting message 2 so ProcessHandler redraws the list on its own thread.
 */
package cn.com.valrerix.android.taskman;

import java.util.TimerTask;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

class ProcessMemoryUpdateTask extends TimerTask {

    final ProcessHandler handler;

    ProcessMemoryUpdateTask(ProcessHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {

        // The total delta is read once, so every process in this pass is measured over the same
        // interval.
        int totalDelta = SystemUtils.getCpuTotalDelta();

        //update cpu usage
        for (int i = 0; i < handler.activity.processList.size(); i++) {
            ProcessInfo pi = (ProcessInfo) handler.activity.processList.get(i);
            // Stored as text with a trailing percent sign, which ProcessAdapter prints after its
            // CPU: prefix.
            pi.setUsagePercent(SystemUtils.getAppCpuUsage(handler.activity, pi.getPid().intValue(), pi.getPackageName(), totalDelta) + "%");
        }
        handler.activity.handler.sendEmptyMessage(2);
    }
}
