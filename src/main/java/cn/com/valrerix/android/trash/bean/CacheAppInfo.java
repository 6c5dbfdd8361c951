/*
 * Mutable holder filled through setters and shown by TrashListAdapter. cacheSize defaults to 0 and
 * the other fields stay null until set.
 */
package cn.com.valrerix.android.trash.bean;

import android.graphics.drawable.Drawable;

/**
 * One app with cache: icon, label, package name and cache size in bytes.
 */
public class CacheAppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    /**
     * A long byte count; TrashListAdapter adds these into a long total, so large caches do not
     * overflow.
     */
    private long cacheSize;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
