/*
 * Select-all checkbox handler that sets every item in the current list to the box's checked state.
 * Mode 2 uses networkAdapter and AppItem.setSelected, mode 3 uses cloudAdapter and
 * CloudBackUpItem.setChecked, and other modes, including 1, change nothing. Each list refreshes
 * once after its loop rather than per item.
 */
package cn.com.valrerix.android.softmanager;

import android.widget.CompoundButton;

import cn.com.valrerix.android.softmanager.bean.AppItem;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;

class SelectAllListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ApkInstaller installer;

    SelectAllListener(ApkInstaller apkinstaller) {
        super();
        installer = apkinstaller;
    }

    @Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        AppItem appitem;
        if (installer.currentMode == 2) {
            for (int i = 0; i < installer.networkAdapter.getCount(); i++) {
                appitem = (AppItem) installer.networkAdapter.getItem(i);
                appitem.setSelected(flag);
            }

            installer.networkAdapter.refresh();
        } else if (installer.currentMode == 3) {
            for (int j = 0; j < installer.cloudAdapter.getCount(); j++) {
                CloudBackUpItem cloudbackupitem = (CloudBackUpItem) installer.cloudAdapter.getItem(j);
                cloudbackupitem.setChecked(flag);

            }
            installer.cloudAdapter.refresh();
        }
    }
}
