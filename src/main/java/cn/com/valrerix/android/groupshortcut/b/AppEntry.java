/*
 * Pairs an installed app's ApplicationInfo with a selected flag that AppSelectAdapter reads to
 * show or hide the check mark. The flag starts false, and appInfo stays null until it is set.
 */
package cn.com.valrerix.android.groupshortcut.b;

import android.content.pm.ApplicationInfo;

public class AppEntry {
    private boolean selected = false;
    private String label = "";
    private ApplicationInfo appInfo;
    
    public AppEntry() {
        
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
