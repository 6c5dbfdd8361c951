/*
 * Handles the install button on the app detail view. A package check at click time picks the path:
 * an installed app gets a request sent and is then launched, and otherwise showDialogOnClick picks
 * which of two download dialogs appears. The view supplies the context, page size, position and
 * config that each path passes on.
 */
package com.solsalio.View;

import android.content.Intent;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;

/** The detail's install button: an installed app opens, otherwise the download is confirmed. */
class InstallClickListener implements View.OnClickListener {
    final AppDetailView view;
    final AppItem item;

    InstallClickListener(AppDetailView view, AppItem item) {
        this.view = view;
        this.item = item;
    }

    public void onClick(View v) {
        if (CommonUtils.isAppInstalled(item.packageName, view.context)) {
            // The request goes out before the launch, and it goes out even when no launch intent
            // exists.
            new DataRequestTask(4, view.context, item, view.pageSize, 1, view.position, view.controller.config).start();
            Intent launch = view.context.getPackageManager().getLaunchIntentForPackage(item.packageName);
            // A package with no launcher entry gives null, and then nothing opens.
            if (launch != null) {
                view.context.startActivity(launch);
            }
        } else if (AppConstants.showDialogOnClick) {
            new ConfirmDialog(view.context, item, view.pageSize, view.position, view.controller.config).show();
        } else {
            new ExchangeDownloadDialog(view.context, item, view.pageSize, view.position, view.controller.config).show();
        }
    }
}
