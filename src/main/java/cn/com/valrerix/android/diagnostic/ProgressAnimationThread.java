/*
 * Background thread that moves the activity's progress bar forward every 100 ms by a random 0 or 1
 * until it reaches 98; interruptions are printed and the loop continues.
 */
package cn.com.valrerix.android.diagnostic;

/**
 * 进度条动画线程
 *
 */
class ProgressAnimationThread extends Thread {
    final DiagnosticHandler host;

    ProgressAnimationThread(DiagnosticHandler host) {
        this.host = host;
    }

    public void run() {
        while (host.activity.progressBar.getProgress() < 98) {
            try {
                sleep(100);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            host.activity.progressBar.incrementProgressBy(host.activity.random.nextInt(2));
        }
    }
}
