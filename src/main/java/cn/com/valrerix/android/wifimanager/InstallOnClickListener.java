/*
 * Positive-button handler for the install dialog: it runs the copy-and-install step and then
 * closes the activity.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.DialogInterface;

import cn.com.valrerix.android.wifimanager.util.DebugLog;

class InstallOnClickListener implements DialogInterface.OnClickListener {

    final ConnectLibActivity activity;

    InstallOnClickListener(ConnectLibActivity connectLibActivity) {
        activity = connectLibActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // installPlugin starts the installer before finish is called, so the installer screen
        // opens while this activity closes.
        activity.installPlugin();
        activity.finish();
        DebugLog.log("-----------开始安装插件");
    }
}
