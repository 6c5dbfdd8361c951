/*
 * On a dialog click, if a file already exists at the activity's apkPath, sends message 0 to its
 * downloadHandler. Otherwise it shows a progress dialog and calls the activity's run.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.File;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final WidgetSettingsActivity activity;

    UpdateDialogClickListener(WidgetSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (new File(activity.apkPath).exists()) {
            activity.downloadHandler.sendEmptyMessage(0);
        } else {
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.toast_download_starting), true);
            activity.run();
        }
        // The commit runs in both branches, so any pending downloadEditor changes are saved.
        activity.downloadEditor.commit();
    }
}
