/*
 * Requests uninstall of the package behind a local-list row through AppHelper, then closes the
 * popup.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;
import cn.com.valrerix.opdatools.AppHelper;

class UninstallApkClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // position indexes localAdapter; the package name is what gets passed to the uninstall request.
        AppHelper.uninstallApp(installer, ((AppItem)installer.localAdapter.getItem(position)).getPkgName());
        popup.dismiss();
    }

    final ApkInstaller installer;
    /**
     * Must be a valid localAdapter index at click time, because getItem is called with it
     * directly.
     */
    final int position;
    final ActionPopup popup;

    UninstallApkClickListener(ApkInstaller apkinstaller, int i, ActionPopup actionpopup)
    {
        installer = apkinstaller;
        position = i;
        popup = actionpopup;
    }
}
