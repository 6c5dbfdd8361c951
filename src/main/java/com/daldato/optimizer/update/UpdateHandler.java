/*
 * Moves update-check results onto the thread that created UpdateHelper and shows the matching
 * dialog: 1 error, 2 no update, 3 normal update with version and notes, 4 forced update with
 * version only. Messages 3 and 4 must carry an UpdateInfo in obj, otherwise the cast fails.
 */
package com.daldato.optimizer.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateHelper helper;

    UpdateHandler(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            helper.showErrorDialog();
            break;
        case 2:
            helper.showNoUpdateDialog();
            break;
        case 3: {
            UpdateInfo info = (UpdateInfo) msg.obj;
            helper.showUpdateAvailableDialog(info.versionName,
                    info.releaseNotes);
            break;
        }
        case 4: {
            UpdateInfo info = (UpdateInfo) msg.obj;
            helper.showForcedUpdateDialog(info.versionName);
            break;
        }
        default:
            break;
        }
    }
}
