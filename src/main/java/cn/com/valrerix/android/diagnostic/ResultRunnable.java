/*
 * Runnable that runs the result activity's cleanUp on whichever thread executes it.
 */
package cn.com.valrerix.android.diagnostic;

/**
 * 优化结果runnable
 *
 */
class ResultRunnable implements Runnable {
    final ResultActivity activity;

    ResultRunnable(ResultActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.cleanUp();
    }
}
