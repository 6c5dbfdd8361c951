package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.widget.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

import java.io.File;

/**
 * Deletes an APK file and removes its row from the installer's lists.
 */
class DeleteApkClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(file != null && file.delete())
        {
            // In mode 1, position indexes appAdapter. In mode 2 it indexes listAdapter, so
            // appAdapter rows are matched by file path, ignoring case.
            if(installer.sortMode == 1)
            {
                installer.appAdapter.removeItem(position);
            } else
            if(installer.sortMode == 2)
            {
                AppItem appitem = (AppItem)installer.listAdapter.getItem(position);
                for(int j = 0; j < installer.appAdapter.getCount(); j++)
                {
                    if(((AppItem)installer.appAdapter.getItem(j)).getFilePath().equalsIgnoreCase(appitem.getFilePath()))
                        installer.appAdapter.removeItem(j);
                }
                installer.listAdapter.removeItem(position);
            }
            // The title count always comes from appAdapter after removal.
            int i = installer.appAdapter.getCount();
            installer.titleText.setText(installer.getString(2131362471, new Object[] {
                Integer.valueOf(i)
            }));
        }
        // Dismissed in every case; a null file or a failed delete leaves both lists unchanged.
        popup.dismiss();
    }

    final ApkInstaller installer;
    final File file;
    final ActionPopup popup;
    final int position;

    DeleteApkClickListener(ApkInstaller apkinstaller, File file1, int i, ActionPopup actionpopup)
    {
        installer = apkinstaller;
        file = file1;
        position = i;
        popup = actionpopup;
    }
}
