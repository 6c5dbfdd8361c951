/*
 * Retry button of the check-failed dialog; each click starts a new update check through the owning
 * UpdateHelper.
 */
package com.daldato.optimizer.update;

import android.view.View;

/**
 * 检查更新的按钮事件
 */
class CheckUpdateClickListener implements View.OnClickListener {
    final UpdateHelper helper;

    CheckUpdateClickListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View arg0) {
        helper.checkUpdate();
    }
}
