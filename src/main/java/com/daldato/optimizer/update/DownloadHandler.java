/*
 * Applies DownloadActivity's UI changes on the handler's thread: message 1 finishes the activity,
 * message 2 sets the progress bar to arg1, any other code is ignored.
 */
package com.daldato.optimizer.update;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.finish();
            break;

        case 2:
            activity.progressBar.setProgress(msg.arg1);
            break;

        default:
            break;
        }
    }
}
