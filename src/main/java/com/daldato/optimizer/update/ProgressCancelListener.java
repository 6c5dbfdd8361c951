/*
 * When the checking-update progress dialog is cancelled, it cancels the pending check in
 * UpdateManager and clears checkingUpdate so that a new check can start.
 */
package com.daldato.optimizer.update;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final UpdateHelper helper;

    ProgressCancelListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.updateManager.cancelCheck();
        UpdateHelper.checkingUpdate = false;
    }
}
