/*
 * Runs when the forced-update dialog is dismissed: it logs when debug is on and clears the shared
 * checkingUpdate flag, so the next checkUpdate call is no longer ignored.
 */
package com.daldato.optimizer.update;

import android.content.DialogInterface;

import com.daldato.optimizer.util.Logger;

/**
 * 关闭升级弹框的事件，清除检查升级的标志。
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateHelper helper;

    DialogDismissListener(UpdateHelper helper) {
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
