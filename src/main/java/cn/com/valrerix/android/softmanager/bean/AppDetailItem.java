/*
 * Serializable holder for an installed app's details: name, path, package name, sizes, version
 * code, a transient icon, and enabled and selected flags. The enabled flag is the one
 * AppCheckClickListener toggles from the row checkbox. Serialization drops the icon, so a copy
 * restored from a stream or parcel needs its icon set again.
 */
package cn.com.valrerix.android.softmanager.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetailItem implements Serializable {
	
	private String name = "";
	 private String path = "";
	 private long totalSize;
	 private long dataSize;
	 private int versionCode;
	 private String packageName = "";

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDataSize() {
		return dataSize;
	}

	public void setDataSize(long dataSize) {
		this.dataSize = dataSize;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return path;
	}

	public void setPackageName(String packageName) {
		this.path = packageName;
	}

	/** A drawable can't be serialized, so a parcelled copy of the item has no icon. */
	private transient Drawable icon = null;

	/**
	 * Starts false, so a new item shows an unchecked box until it is toggled.
	 */
	private boolean enabled = false;

	/**
	 * Kept apart from enabled; nothing in this class links the two flags.
	 */
	private boolean selected = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return packageName;
	}

	public void setPath(String path) {
		this.packageName = path;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
