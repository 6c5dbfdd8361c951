/*
 * Timer task that, each time it fires, calls requestUpdate on the diagnostic activity from the
 * Timer's own thread.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

/**
 * 诊断刷新任务
 *
 */
class DiagnosticRefreshTask extends TimerTask {
    final DiagnosticActivity activity;

    DiagnosticRefreshTask(DiagnosticActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestUpdate();
    }
}
