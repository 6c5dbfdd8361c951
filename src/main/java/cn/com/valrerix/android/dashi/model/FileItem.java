/*
 * Mutable holder for one file entry: an int type, name, path, description, Drawable icon and a
 * checked flag, each stored and returned unchanged by its getter and setter pair. Nothing is
 * validated or derived from another field, so path and name are not kept in step.
 */
package cn.com.valrerix.android.dashi.model;

import android.graphics.drawable.Drawable;

public class FileItem {
    private int type;
    private String name;
    private String path;
    private String description;
    private Drawable icon;
    /**
     * Starts false, so a new item reads as unchecked until setChecked(true); the other fields
     * start at their Java defaults of 0 or null.
     */
    private boolean checked = false; 

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
