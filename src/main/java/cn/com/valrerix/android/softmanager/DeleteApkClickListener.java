/*
 * Handles the delete action from a row's popup. It deletes the APK file, drops the matching rows
 * from the installer's lists, refreshes the shown count and closes the popup.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

import java.io.File;

class DeleteApkClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // The adapters change only when the file really was deleted; a null file or a failed
        // delete leaves the lists alone, but the popup still closes below.
        if(file != null && file.delete())
        {
            // In mode 1, position indexes localAdapter. In mode 2 it indexes networkAdapter, so
            // localAdapter rows are matched by file path, ignoring case.
            if(installer.currentMode == 1)
            {
                installer.localAdapter.removeItem(position);
            } else
            if(installer.currentMode == 2)
            {
                // The network row is read before it is removed, because its path is needed to find
                // local rows for the same file.
                AppItem appitem = (AppItem)installer.networkAdapter.getItem(position);
                for(int j = 0; j < installer.localAdapter.getCount(); j++)
                {
                    if(((AppItem)installer.localAdapter.getItem(j)).getApkPath().equalsIgnoreCase(appitem.getApkPath()))
                        installer.localAdapter.removeItem(j);
                }
                installer.networkAdapter.removeItem(position);
            }
            // The count always comes from localAdapter after removal.
            int i = installer.localAdapter.getCount();
            installer.countText.setText(installer.getString(R.string.apk_installer_count, new Object[] {
                Integer.valueOf(i)
            }));
        }
        popup.dismiss();
    }

    final ApkInstaller installer;
    final File file;
    final ActionPopup popup;
    /**
     * Row index captured when the popup opened; whether it refers to localAdapter or
     * networkAdapter depends on currentMode at click time.
     */
    final int position;

    DeleteApkClickListener(ApkInstaller apkinstaller, File file1, int i, ActionPopup actionpopup)
    {
        installer = apkinstaller;
        file = file1;
        position = i;
        popup = actionpopup;
    }
}
