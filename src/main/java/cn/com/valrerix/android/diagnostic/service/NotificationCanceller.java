/*
 * Runnable that removes the notification posted by ShowNotificationService, using the same
 * R.layout.in_app_alert id passed to notify.
 */
package cn.com.valrerix.android.diagnostic.service;

import cn.com.valrerix.android.optimizebox.pad.R;

class NotificationCanceller implements Runnable {
    final ShowNotificationService service;

    NotificationCanceller(ShowNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.notificationManager.cancel(R.layout.in_app_alert);
    }
}
