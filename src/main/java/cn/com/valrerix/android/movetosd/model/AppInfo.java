/*
 * Mutable holder for one listed app's name, path, flags, icon and selection. selected starts
 * false, flags start at 0 and the rest stay null until set, and each setter stores its argument as
 * given.
 */
package cn.com.valrerix.android.movetosd.model;

import android.graphics.Bitmap;

public class AppInfo {

    private String name;

    private String path;

    /**
     * AppListAdapter tests this against ApplicationInfo.FLAG_EXTERNAL_STORAGE when it picks the
     * name color.
     */
    private int flags;

    private Bitmap icon;

    private boolean selected = false;


    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
