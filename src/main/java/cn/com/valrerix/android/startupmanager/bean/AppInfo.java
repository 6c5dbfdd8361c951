/*
 * Holds one row of the startup list: a receiver's owning package, class, display label, icon and
 * whether it is switched on. Fields start as empty strings, true and null, so a string field that
 * was never set reads as empty rather than null.
 */
package cn.com.valrerix.android.startupmanager.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private String packageName = "";

	private String className = "";

	private boolean enabled = true;

	private String label = "";

	private Drawable icon = null;

	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}


}
