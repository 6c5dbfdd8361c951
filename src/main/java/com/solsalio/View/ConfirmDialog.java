/*
 * Builds a confirmation alert with the app's name and formatted size before a download. Its fields
 * keep the item, style, index and source id so the Download button's listener can read them later.
 * Each show() call builds and shows a new dialog.
 */
package com.solsalio.View;

import android.app.AlertDialog;
import android.content.Context;

import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;

/** Asks before downloading an app: Download starts it (DownloadDialogListener), Cancel closes. */
public class ConfirmDialog {
    final Context context;
    final AppItem item;
    final int style;
    final int index;
    final int sourceId;

    public ConfirmDialog(Context context, AppItem item, int style, int index, int sourceId) {
        this.context = context;
        this.item = item;
        this.style = style;
        this.index = index;
        this.sourceId = sourceId;
    }

    /** The screen's orientation when asked: 1 portrait, 2 landscape (reported with the download). */
    int getOrientation(Context context) {
        // Read when it is called, so it reflects the screen at that moment.
        return CommonUtils.isLandscape(context) ? 2 : 1;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(item.name)
                .setMessage("下载 " + item.name + " (" + AppConstants.formatSize(item.size) + ")?")
                .setPositiveButton("下载", new DownloadDialogListener(this, index))
                .setNegativeButton("取消", new ConfirmCancelListener(this))
                .show();
    }
}
