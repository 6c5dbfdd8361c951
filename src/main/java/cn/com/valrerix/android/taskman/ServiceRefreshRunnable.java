/*
 * Wraps the activity's loadServices call so a service reload can be passed around and run as a
 * Runnable.
 */
package cn.com.valrerix.android.taskman;

class ServiceRefreshRunnable implements Runnable {
    final ServiceActivity activity;

    ServiceRefreshRunnable(ServiceActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.loadServices();
    }
}
