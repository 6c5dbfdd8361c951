/*
 * Popup action that installs the APK at the stored row position, taken from the list that matches
 * currentMode: localAdapter in mode 1, networkAdapter in mode 2. position was captured when the
 * popup was built, so it must still index the same list.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

class ItemActionClickListener implements android.view.View.OnClickListener {
    final int position;
    final ApkInstaller installer;
    final ActionPopup dialog;

    ItemActionClickListener(ApkInstaller apkinstaller, int i, ActionPopup actionpopup) {
        super();
        installer = apkinstaller;
        position = i;
        dialog = actionpopup;
    }

    @Override
    public void onClick(View view) {
        String apkpath;
        if (installer.currentMode == 1) {
            apkpath = ((AppItem) installer.localAdapter.getItem(position)).getApkPath();
            installer.installApk(apkpath);
        } else if (installer.currentMode == 2) {
            apkpath = ((AppItem) installer.networkAdapter.getItem(position)).getApkPath();
            installer.installApk(apkpath);
        }
        // Any other mode installs nothing but still closes the popup.
        dialog.dismiss();
    }
}
