/*
 * Serializable record for one installed package, filled by AppManager from PackageManager data and
 * cached size entries and read back through getters. Fields are plain values with no checks;
 * Navigator copies only package name, label, version code and both sizes into a new instance
 * before putting it in an Intent extra.
 */
package cn.com.valrerix.android.dashi.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class InstalledAppInfo implements Serializable {

    /**
     * getInstalledApps stores the loaded application label here, while getInstalledAppsWithCache
     * stores the package name instead.
     */
    private String label;

    private String packageName;

    private Drawable icon;

    private String versionName;

    private int versionCode;
    
	private int flags;

    /**
     * getInstalledApps sets this to 1, and category to 0, for every entry it builds.
     */
    private int sortOrder;

    private int category;

    /**
     * Milliseconds since the epoch from File.lastModified() on the package's source file, or 0
     * when that file cannot be read.
     */
    private long lastModified;

    /**
     * Copied from the matching AppState.items entry; it stays 0 when the package has no entry
     * there, and so does dataSize.
     */
    private long cacheSize;

    private long dataSize;

    private boolean selected;

    private boolean checked;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getDataSize() {
		return dataSize;
	}

	public void setDataSize(long dataSize) {
		this.dataSize = dataSize;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
