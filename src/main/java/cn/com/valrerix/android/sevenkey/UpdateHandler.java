/*
 * Handles two messages for WidgetSettingsActivity, and each first dismisses and clears the
 * progress dialog. Message 0 opens the file at apkPath as a package archive, and message 1 clears
 * the saved "preferences_checked" flag and shows a failure toast.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class UpdateHandler extends Handler {
    final WidgetSettingsActivity activity;

    UpdateHandler(WidgetSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                File apkFile = new File(activity.apkPath);
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction("android.intent.action.VIEW");
                // The view intent starts only for an existing absolute path; otherwise message 0
                // only closes the dialog.
                if (apkFile.exists() && apkFile.isAbsolute()) {
                    i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    activity.startActivity(i);
                    return;
                }
                return;
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                // Unlike the write in PreferenceCheckListener, this one is committed immediately.
                activity.downloadEditor.putBoolean("preferences_checked", false).commit();
                Toast.makeText(activity, R.string.toast_download_failed, Toast.LENGTH_SHORT).show();
                return;
            // Any other message code is ignored.
            default:
                return;
        }
    }
}
