/*
 * Update-now button of the normal update dialog; a click starts the download, or installs at once
 * when nothing needs downloading.
 */
package com.daldato.optimizer.update;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final UpdateHelper helper;

    DownloadClickListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.startDownload();
    }
}
