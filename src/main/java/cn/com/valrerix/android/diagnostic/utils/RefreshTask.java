/*
 * Keeps CpuMonitor redrawing: onLayout posts this task, and each run schedules the next through
 * refreshHandler and calls invalidate to trigger onDraw.
 */
package cn.com.valrerix.android.diagnostic.utils;

// Re-posts itself every 2 seconds and redraws the monitor.
class RefreshTask implements Runnable {
    final CpuMonitor monitor;

    RefreshTask(CpuMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Removing pending copies first keeps only one run scheduled, even when onLayout posts the
        // task again.
        monitor.refreshHandler.removeCallbacks(monitor.refreshTask);
        monitor.refreshHandler.postDelayed(monitor.refreshTask, 2000);
        monitor.invalidate();
    }
}
