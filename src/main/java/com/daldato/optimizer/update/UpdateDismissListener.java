/*
 * Dismiss listener of the normal update dialog: it logs when debug is on and resets the shared
 * checkingUpdate flag, so the next checkUpdate call runs again.
 */
package com.daldato.optimizer.update;

import android.content.DialogInterface;

import com.daldato.optimizer.util.Logger;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateHelper helper;

    UpdateDismissListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (UpdateHelper.debug) {
            Logger.debug("UpdateHelper", "dismiss update dialog");
        }
        UpdateHelper.checkingUpdate = false;
    }
}
