/*
 * Switches to the encyclopedia tab with currentTab set to 2, then closes the popup.
 */
package cn.com.valrerix.android.softmanager;

import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class OpenSoftwareEncyClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Set before the switch because the tab-change listener resets currentTab to 1 for any tab
        // id other than "tab2".
        SoftwareEncyTab.currentTab = 2;
        SoftwareEncyTab.tabHost.setCurrentTab(1);
        popup.dismiss();
    }

    final Uninstaller uninstaller;
    final ActionPopup popup;

    OpenSoftwareEncyClickListener(Uninstaller uninstaller1, ActionPopup actionpopup)
    {
        uninstaller = uninstaller1;
        popup = actionpopup;
    }
}
