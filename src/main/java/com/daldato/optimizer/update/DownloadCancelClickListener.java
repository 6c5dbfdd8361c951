/*
 * Cancel button of the download screen; a click only closes DownloadActivity, whose onDestroy
 * removes its progress listener.
 */
package com.daldato.optimizer.update;

import android.view.View;

/**
 * 取消下载的点击事件
 */
class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadCancelClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
