/*
 * Update button of the forced-update dialog: starts the download, then stores the next automatic
 * check 24 hours ahead.
 */
package com.daldato.optimizer.update;

import android.view.View;

/**
 * 在强制升级时，开始下载的按钮事件
 */
class RetryDownloadClickListener implements View.OnClickListener {
    final UpdateHelper helper;

    RetryDownloadClickListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.startDownload();
        helper.upgradeConfig.recordCheck(false);
    }
}
