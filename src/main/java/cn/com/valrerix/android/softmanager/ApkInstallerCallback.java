/*
 * Relays observer events to ApkInstaller by posting messages to its statusHandler. A removed
 * package sends what 4 with the package name, a removed item sends what 3 with its path, and
 * changed items are ignored.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

class ApkInstallerCallback extends SoftManagerObserverCallbackStub 
{

    @Override
    public void onPackageRemoved(String packageName)
    {
        installer.statusHandler.sendMessage(installer.statusHandler.obtainMessage(4, packageName));
    }

    @Override
    public void onItemRemoved(AppInfoItem item)
    {
        installer.statusHandler.sendMessage(installer.statusHandler.obtainMessage(3, item.getInfo().getPath()));
    }

    @Override
    public void onItemChanged(AppInfoItem item1)
    {
    }

    final ApkInstaller installer;

    ApkInstallerCallback(ApkInstaller apkinstaller)
    {
        installer = apkinstaller;
    }
}
