/*
 * Timer task that recomputes each running app's CPU percentage against one shared total CPU delta
 * and stores it as text on the app. It then sends message 1 so the list redraws on the handler's
 * thread.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

import cn.com.valrerix.android.diagnostic.model.AppInfo;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;

/**
 * 刷新进程Task
 *
 */
class ResultRefreshTask extends TimerTask {
    final ResultActivity activity;

    ResultRefreshTask(ResultActivity activity) {
    	this.activity = activity;
    }

    public void run() {
        int totalCpuTime = SystemUtils.getCpuTotalDelta();
        for (AppInfo app:activity.runningAppList) {
            int appCpuTime=app.getSize();
            String packageName=app.getName();
            String cpu=SystemUtils.getAppCpuUsage(activity, appCpuTime, packageName, totalCpuTime)+"%";
            app.setCpu(cpu);
        }
        //刷新进程列表
        activity.messageHandler.sendEmptyMessage(1);
    }
}
