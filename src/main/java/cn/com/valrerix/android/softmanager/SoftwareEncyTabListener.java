/*
 * Logs each tab change and resets SoftwareEncyTab.currentTab to 1 unless the new tab id is "tab2"
 * in any case, so the value 2 survives only that switch.
 */
package cn.com.valrerix.android.softmanager;

import android.widget.TabHost;

import cn.com.valrerix.android.util.LogUtil;

class SoftwareEncyTabListener implements TabHost.OnTabChangeListener
{

    @Override
    public void onTabChanged(String tabId)
    {
        LogUtil.log("SoftwareEncyTab", tabId);
        if(!tabId.equalsIgnoreCase("tab2"))
            SoftwareEncyTab.currentTab = 1;
    }

    final SoftwareEncyTab tab;

    SoftwareEncyTabListener(SoftwareEncyTab softwareencytab)
    {
        tab = softwareencytab;
    }
}
