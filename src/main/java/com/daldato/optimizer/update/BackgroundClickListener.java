/*
 * Handles the button that moves the update download to the background: it tells the shared
 * UpdateManager to continue in the background, cancels notifications 1 and 3, clears the upgrading
 * flag and closes the download screen.
 */
package com.daldato.optimizer.update;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

/**
 * 转到后台下载，关闭提示框。
 */
class BackgroundClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    BackgroundClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateManager.downloadInBackground();

        NotificationManager notifManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(1);
        notifManager.cancel(3);

        UpdateHelper.clearUpgrading();
        activity.finish();
    }
}
