/*
 * Describes one running service for the service list: on construction it scans every installed
 * package for one whose name equals the service's process name, and copies that package's label
 * and icon plus the service's class, process, pid and component. Items start checked, are filtered
 * with isValid, and sort by label through compareTo, which ServiceHandler relies on when loading
 * ends.
 */
package cn.com.valrerix.android.taskman;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

public class RunningServiceItem implements Comparable {

    private Drawable icon;
    private String label;
    private String className;
    private String processName;
    private Integer pid;
    /**
     * Boxed and true by default, so a newly loaded service starts out selected for clearing.
     */
    private Boolean checked = true;

    private ComponentName component;
    private ActivityManager.RunningServiceInfo serviceInfo;
    private PackageManager packageManager;
    private PackageInfo packageInfo;

    public RunningServiceItem(Context context,
                              ActivityManager.RunningServiceInfo service) {
        this.serviceInfo = service;
        this.packageManager = context.getApplicationContext()
                .getPackageManager();
        // The scan is linear over all installed packages for each item; if no package name
        // matches, label, icon, className, processName, pid and component stay null.
        List packages = this.packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            this.packageInfo = (PackageInfo) packages.get(i);
            // Packages with no sourceDir are skipped, and the match is package name against
            // process name, so a service whose process is named differently from its package is
            // not matched.
            if ((packageInfo.applicationInfo.sourceDir != null)
                    && (packageInfo.packageName.equals(service.process))) {
                this.label = this.packageInfo.applicationInfo.loadLabel(
                        packageManager).toString();
                this.icon = packageInfo.applicationInfo
                        .loadIcon(packageManager);
                this.className = service.service.getClassName();
                this.processName = service.process;
                // Autoboxes the int pid into the Integer field.
                this.pid = service.pid;
                this.component = service.service;
            }
        }
    }

    public boolean isValid() {
        if (getClassName() != null || getClassName() != ""
                && getIcon() != null)
            return true;
        return false;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getProcessName() {
        return processName;
    }

    public Integer getPid() {
        return pid;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean ch) {
        this.checked = ch;
    }

    public String getClassName() {
        return className;
    }

    public ComponentName getComponent() {
        return component;
    }

    @Override
    public int compareTo(Object arg) {
        // Order follows String.compareTo on labels, so it is case-sensitive; an argument of any
        // other type compares as less.
        if ((arg instanceof RunningServiceItem) && arg != null) {
            return getLabel().compareTo(((RunningServiceItem) arg).getLabel());
        }
        return -1;
    }
}
