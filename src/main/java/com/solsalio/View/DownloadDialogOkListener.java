/*
 * Handles a tap on the download dialog's OK button: it logs a "downloaded" report, creates a
 * download notice for the app and closes the dialog.
 */
package com.solsalio.View;

import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.DownloadNotice;

class DownloadDialogOkListener
        implements View.OnClickListener {
    private final AppItem app;
    final ExchangeDownloadDialog host;
    private final int itemIndex;
    private final int mode;
    private final int sourceId;

    DownloadDialogOkListener(ExchangeDownloadDialog owner, AppItem appInfo, int itemIndex, int mode, int sourceId) {
        host = owner;
        app = appInfo;
        this.mode = mode;
        this.sourceId = sourceId;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(View view) {
        // The orientation is read at tap time and sent with the report.
        int i = host.getOrientation(host.context);
        new DataRequestTask(3, host.context, app,
                host.listType, i, itemIndex, mode).start();
        // The download notice is created for the same app, item index and mode as the request.
        new DownloadNotice(host.context, app.url, "正在下载应用", "正在下载应用" + app.name, "", app, sourceId, itemIndex, mode);
        // cancel() also runs the dialog's cancel listener, if one is set, not just dismissing it.
        host.cancel();

    }
}
