/*
 * Wraps the activity's loadProcesses call so the reload can be passed around and run as a
 * Runnable.
 */
package cn.com.valrerix.android.taskman;

class ProcessRefreshRunnable implements Runnable {
    final ProcessActivity activity;

    ProcessRefreshRunnable(ProcessActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.loadProcesses();
    }
}
